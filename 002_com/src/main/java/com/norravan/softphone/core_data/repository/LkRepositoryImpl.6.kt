package com.norravan.softphone.core_data.repository

import com.norravan.softphone.core.model.lk.EnvironmentConfig
import com.norravan.softphone.core.model.lk.LkServicePage
import com.norravan.softphone.core.model.lk.ServiceNumber
import com.norravan.softphone.core.model.lk.ServiceProductCategory
import com.norravan.softphone.core.model.lk.loadAllLkServicePages
import com.norravan.softphone.core.repository.LkRepository
import io.ktor.http.HttpMethod
import io.ktor.http.appendPathSegments
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive

class LkRepositoryImpl(
    private val environmentConfig: EnvironmentConfig
) : LkRepository {

    override suspend fun loadMainServiceProducts(accountId: Int): List<ServiceProductCategory> {
        val url = joinUrl(environmentConfig.servicesBaseApiUrl, "servicesv2/list")
        val payload = requestJson(url, HttpMethod.Get)
        val root = payload.asObject()
        // Accepts a bare array or an object whose "result" or "data" is an array; anything else
        // fails before the cache is touched.
        check(payload is JsonArray || root["result"] is JsonArray || root["data"] is JsonArray) {
            "LK_SERVICE_PRODUCTS_MALFORMED"
        }
        val products = payload.asDataArray().mapNotNull { element ->
            val category = element.asObject()
            val serviceTypeId = category.int("serviceTypeId", 0)
            // Categories without a positive type id are dropped, since loadServiceRecords rejects
            // such ids.
            if (serviceTypeId <= 0) {
                return@mapNotNull null
            }
            // A category with no items is dropped by the fallback chain below.
            val items = category["items"].asArray()
            // First active item of the group, otherwise its first item.
            val item = items.firstOrNull { it.asObject().bool("isDeactivated", false).not() }
                ?: items.firstOrNull()
                ?: return@mapNotNull null
            val src = item.asObject()
            val tariff = src["tariff"].asObject()
            val resources = src["tariffEntity"].asObject()["resources"].asArray()
            ServiceProductCategory(
                serviceTypeId = serviceTypeId,
                name = src.string("name")?.trim()?.takeIf { it.isNotBlank() },
                itemsCount = category.int("itemsCount", items.size),
                tariffName = tariff.string("name").orEmpty(),
                price = tariff.doubleNullable("price"),
                currency = src.string("currency")?.trim().orEmpty(),
                periodKey = tariff.string("periodKey")?.takeIf { it.isNotBlank() },
                activateDate = tariff.string("activateDate")?.takeIf { it.isNotBlank() },
                imageUrl = urlBuilder(environmentConfig.baseApiUrl).apply {
                    // This URL is built on baseApiUrl, not the services API; for type 7 it ends in
                    // /protected/api/product/platform/image/stat/7.
                    appendPathSegments(
                        "protected",
                        "api",
                        "product",
                        "platform",
                        "image",
                        "stat",
                        serviceTypeId.toString()
                    )
                }.buildString(),
                resourceNames = resources.mapNotNull { resourceElement ->
                    val resource = resourceElement.asObject()
                    // Only showable resources of type "number" with a non-blank name are kept.
                    resource.string("name")?.takeIf {
                        resource.bool("isShowable") &&
                            resource.string("type") == "number" &&
                            it.isNotBlank()
                    }
                }
            )
        }
        // The cache changes only after every category has been parsed.
        updateCachedMainSnapshot(accountId) { it.copy(serviceProducts = products) }
        return products
    }

    override suspend fun loadServiceRecords(serviceTypeId: Int): List<ServiceNumber> {
        // Invalid ids fail before any request is sent.
        require(serviceTypeId > 0) { "LK_SERVICE_TYPE_INVALID" }

        val payload = loadAllLkServicePages(
            itemKey = { element -> element.asObject().string("id") }
        ) { offset ->
            val url = urlBuilder(environmentConfig.servicesBaseApiUrl)
                .appendPathSegments("servicesv2")
                .apply {
                    // Values go in unescaped, which works because they are digits or fixed names.
                    encodedParameters.append("serviceType", serviceTypeId.toString())
                    encodedParameters.append("limit", "200")
                    encodedParameters.append("offset", offset.toString())
                    // sortBy[] and orderBy[] pair by position: isDeactivated then id, both
                    // ascending. A fixed order keeps offset pages from overlapping.
                    encodedParameters.append("sortBy[]", "isDeactivated")
                    encodedParameters.append("sortBy[]", "id")
                    encodedParameters.append("orderBy[]", "asc")
                    encodedParameters.append("orderBy[]", "asc")
                }.buildString()

            val responseJson = requestJson(url, HttpMethod.Get)
            val responseObject = responseJson.asObject()
            check(
                responseJson is JsonArray ||
                    responseObject["data"] is JsonArray ||
                    responseObject["result"] is JsonArray
            ) {
                "LK_SERVICE_LIST_MALFORMED"
            }

            LkServicePage(
                items = responseJson.asDataArray().toList(),
                totalCount = (responseObject["totalCount"] as? JsonPrimitive)?.content
                    ?.toIntOrNull()
                    ?.takeIf { it >= 0 },
                limit = (responseObject["limit"] as? JsonPrimitive)?.content
                    ?.toIntOrNull()
            )
        }

        return parseServiceNumbers(
            payload = JsonArray(payload),
            phones = emptyMap(),
            defaultServiceTypeId = serviceTypeId
        )
    }

}
