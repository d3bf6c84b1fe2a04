package com.norravan.softphone.core_data.repository

import com.norravan.softphone.core.model.lk.EnvironmentConfig
import com.norravan.softphone.core.model.lk.PackageKind
import com.norravan.softphone.core.model.lk.PaymentMethod
import com.norravan.softphone.core.model.lk.ServiceSetupPackages
import com.norravan.softphone.core.model.lk.TariffCandidate
import com.norravan.softphone.core.repository.LkRepository
import io.ktor.http.HttpMethod
import io.ktor.http.appendPathSegments
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

// Repository for the LK backend: cached billing methods, payment link creation,
// service setup package loading and tariff loading.
class LkRepositoryImpl : LkRepository {
    private val json: Json
    private val setupCache = mutableMapOf<Int, ServiceSetupPackages>()

    var environmentConfig: EnvironmentConfig

    override suspend fun getCachedBillingMethods(): List<PaymentMethod> =
        loadViewCachePayload(cacheKeyBillingMethods())
            ?.let {
                // A cached payload that fails to decode yields an empty list instead of throwing.
                // A missing payload also yields an empty list.
                runCatching {
                    json.decodeFromString(ListSerializer(PaymentMethodCacheDto.serializer()), it)
                        .map { item -> PaymentMethod(item.id, item.name, item.iconBase64) }
                }.getOrDefault(emptyList())
            }
            .orEmpty()

    override suspend fun createPaymentLink(amount: Int, paymentMethodId: Int): String {
        val payload = buildJsonObject {
            put("amount", amount)
            put("paymentMethodId", paymentMethodId)
            put("amountFormat", "base")
        }
        val response = requestJson(joinUrl(environmentConfig.acquiringBaseApiUrl, "protected/acquiring/init"), HttpMethod.Post, payload).asObject()
        // The URL is read from the top-level "paymentUrl", then "result.paymentUrl", then
        // "payment_url". If none is present, the call throws.
        return response.string("paymentUrl")
            ?: response["result"].asObject().string("paymentUrl")
            ?: response.string("payment_url")
            ?: error("Ссылка оплаты не получена")
    }
    override suspend fun getServiceSetupPackages(serviceId: Int): ServiceSetupPackages = coroutineScope {
        // All three package lists are requested concurrently. If any one fails, coroutineScope
        // cancels the others and nothing is cached.
        val callsRequest = async {
            requestJson(getPackageUrl(environmentConfig.pricingBaseApiUrl, "list_packages_for_calls", serviceId), HttpMethod.Get, null)
        }
        val smsRequest = async {
            requestJson(getPackageUrl(environmentConfig.pricingBaseApiUrl, "list_packages_for_sms", serviceId), HttpMethod.Get, null)
        }
        val internetRequest = async {
            requestJson(getPackageUrl(environmentConfig.pricingBaseApiUrl, "list_packages_for_internet", serviceId), HttpMethod.Get, null)
        }
        // The cache entry for serviceId is replaced only after all three lists have been parsed.
        ServiceSetupPackages(
            calls = parsePackageCandidates(callsRequest.await(), PackageKind.CALL, serviceId),
            sms = parsePackageCandidates(smsRequest.await(), PackageKind.SMS, serviceId),
            internet = parsePackageCandidates(internetRequest.await(), PackageKind.INTERNET, serviceId),
        ).also { setupCache[serviceId] = it }
    }

    override suspend fun getTariffsToSetup(serviceId: Int): List<TariffCandidate> {
        val url = urlBuilder(environmentConfig.servicesBaseApiUrl)
            .appendPathSegments("tariffs", "2")
            .apply {
                parameters.append("serviceId", serviceId.toString())
                parameters.append("serviceType", "2")
                // Only the first page, of at most 25 tariffs, is requested.
                parameters.append("limitPerPage", "25")
                parameters.append("pageNumber", "1")
                parameters.append("tariffId", serviceId.toString())
            }
            .buildString()
        return requestJson(url, HttpMethod.Get).asDataArray().mapNotNull { raw ->
            val item = raw.asObject()
            // Items without an id, or with a negative one, are dropped because of the -1 default.
            val id = item.int("id", -1).takeIf { it >= 0 } ?: return@mapNotNull null
            // A missing name becomes "Тариф <id>", and a missing periodId falls back to the id.
            // The price string is preferred, with the numeric price (0.0 if absent) as the
            // fallback.
            TariffCandidate(
                id = id,
                name = item.string("name") ?: "Тариф $id",
                periodId = item.int("periodId", id),
                periodKey = item.string("periodKey") ?: "month",
                currency = item.string("currency") ?: "RUB",
                priceText = item.string("price") ?: money(item.double("price", 0.0)),
                fields = parseFields(item["fields"].asArray()),
            )
        }
    }
}
