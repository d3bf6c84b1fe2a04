package com.norravan.softphone.core_data.repository

import com.norravan.softphone.core.model.lk.EnvironmentConfig
import com.norravan.softphone.core.model.lk.PaymentMethod
import com.norravan.softphone.core.model.lk.RoamingPrice
import com.norravan.softphone.core.repository.LkRepository
import io.ktor.http.HttpMethod

class LkRepositoryImpl : LkRepository {
    private lateinit var environmentConfig: EnvironmentConfig

    private val roamingPricesCacheTtlMs: Long

    override suspend fun getRoamingPrices(
        fromCountryId: Int,
        toCountryId: Int,
    ): List<RoamingPrice> {
        // A fresh cache entry skips the request. Otherwise the decoded prices are kept as a
        // fallback in case the request fails.
        val cacheKey = cacheKeyRoamingPrices(fromCountryId, toCountryId)
        val cacheEntry = loadViewCacheEntry(cacheKey)
        // A payload that fails to decode gives null and counts as a cache miss.
        val cachedPrices = cacheEntry?.payload?.let { decodeRoamingPricesCache(it) }
        if (
            cacheEntry != null &&
            cachedPrices != null &&
            isCacheFresh(cacheEntry.updatedAt, roamingPricesCacheTtlMs)
        ) {
            return cachedPrices
        }

        return runCatching {
            val url = joinUrl(
                environmentConfig.baseApiMobileUrl,
                "protected/api/getPriceNew?from=$fromCountryId&to=$toCountryId",
            )
            val response = requestJson(url, HttpMethod.Get).asObject()
            // An "ok" that is false or missing counts as a failure, so it reaches the cache
            // fallback below.
            if (!response.bool("ok", false)) {
                throw IllegalStateException(response.string("message") ?: "Не удалось получить цены роуминга")
            }

            response["result"].asArray().mapNotNull { item ->
                val prices = item.asObject()
                val callsIn = prices["callsIn"].asObject()
                val callsOut = prices["callsOut"].asObject()
                val callsOutMobile = callsOut["mobile"].asObject()
                val callsOutFix = callsOut["fix"].asObject()
                val callsOutPremium = callsOut["premium"].asObject()
                val smsOut = prices["smsOut"].asObject()
                val data = prices["data"].asObject()

                // A missing price1 becomes 0.0, while a missing price2 stays null.
                RoamingPrice(
                    network = prices.string("network").orEmpty(),
                    inPrice1 = callsIn.double("price1", 0.0),
                    inPrice2 = callsIn.doubleNullable("price2"),
                    outMobilePrice1 = callsOutMobile.double("price1", 0.0),
                    outMobilePrice2 = callsOutMobile.doubleNullable("price2"),
                    outFixPrice1 = callsOutFix.double("price1", 0.0),
                    outFixPrice2 = callsOutFix.doubleNullable("price2"),
                    outPremiumPrice1 = callsOutPremium.double("price1", 0.0),
                    outPremiumPrice2 = callsOutPremium.doubleNullable("price2"),
                    smsOutPrice1 = smsOut.double("price1", 0.0),
                    smsOutPrice2 = smsOut.doubleNullable("price2"),
                    dataPrice1 = data.double("price1", 0.0),
                    dataPrice2 = data.doubleNullable("price2"),
                )
            }.also { freshPrices ->
                saveRoamingPricesToCache(
                    fromCountryId = fromCountryId,
                    toCountryId = toCountryId,
                    prices = freshPrices,
                )
            }
        }.getOrElse { throwable ->
            if (!cachedPrices.isNullOrEmpty()) {
                // Stale prices are returned only when the request or parsing fails. An empty
                // cached list rethrows the original error.
                cachedPrices
            } else {
                throw throwable
            }
        }
    }

    override suspend fun getBillingMethods(): List<PaymentMethod> =
        runCatching {
            // Only a successful parse overwrites the cache, and this happens before any fallback.
            val response = requestJson(
                joinUrl(environmentConfig.acquiringBaseApiUrl, "protected/payment-methods?isConvertToRub=false"),
                HttpMethod.Get,
            )

            response.asDataArray().mapNotNull { item ->
                val methodJson = item.asObject()
                // An entry without an id gets -1 and is dropped.
                val id = methodJson.int("id", -1)
                if (id < 0) {
                    null
                } else {
                    PaymentMethod(
                        id = id,
                        name = methodJson.string("name") ?: "Метод $id",
                        icon = methodJson.string("iconBase64").orEmpty(),
                    )
                }
            }
        }.onSuccess { methods ->
            saveBillingMethodsToCache(methods)
        }.recoverCatching { throwable ->
            val cachedMethods = getCachedBillingMethods()
            // An empty or missing cache rethrows the request error. If reading the cache throws,
            // that error is thrown instead.
            if (!cachedMethods.isNullOrEmpty()) {
                cachedMethods
            } else {
                throw throwable
            }
        }.getOrThrow()

}
