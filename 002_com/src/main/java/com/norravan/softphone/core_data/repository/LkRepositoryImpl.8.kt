package com.norravan.softphone.core_data.repository

import com.norravan.softphone.core.model.lk.EnvironmentConfig
import com.norravan.softphone.core.model.lk.ServiceNumberCategory
import com.norravan.softphone.core.model.lk.ServiceNumberCityCount
import com.norravan.softphone.core.repository.LkRepository
import io.ktor.http.HttpMethod
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.serialization.json.JsonArray

class LkRepositoryImpl : LkRepository {

    private var environmentConfig = EnvironmentConfig()

    // Reads the numbers summary, then loads the records of every distinct NDC type in parallel.
    private suspend fun loadTelephonyServiceRecords(): TelephonyRecordsPayload = coroutineScope {
        val summaryUrl = joinUrl(environmentConfig.servicesBaseApiUrl, "numbers/summary")
        val summaryRoot = requestJson(summaryUrl, method = HttpMethod.Get).asObject()
        // Unwraps the summary from "result", then "data", falling back to the root object when
        // neither wrapper has content.
        val summaryObject = summaryRoot["result"].asObject().ifEmpty { summaryRoot["data"].asObject().ifEmpty { summaryRoot } }
        // A summary without numbers returns an empty payload and skips loading the cards and
        // records.
        if (!summaryObject.bool("hasNumbers", false)) {
            return@coroutineScope TelephonyRecordsPayload(
                emptyList(),
                JsonArray(emptyList())
            )
        }

        val categories = summaryObject["cards"].asArray().mapNotNull { cardElement ->
            val card = cardElement.asObject()
            val ndcTypeId = card.int("ndcTypeId", 0)
            // Cards with a missing or non-positive NDC type are dropped, so they never trigger a
            // records request.
            if (ndcTypeId <= 0) return@mapNotNull null
            val service = card["service"].asObject()
            ServiceNumberCategory(
                ndcTypeId = ndcTypeId,
                count = card.int("count", 0),
                cities = card["cities"].asArray().mapNotNull { cityElement ->
                    val city = cityElement.asObject()
                    city.string("name")?.let { name -> ServiceNumberCityCount(name, city.int("count", 0)) }
                },
                numberPreview = card["numbers"].asArray().mapNotNull { it.stringOrNull() },
                serviceTariffName = service.string("tariffName")?.takeIf(String::isNotBlank),
                serviceTariffPrice = service.doubleNullable("price"),
                serviceTariffCurrency = service.string("currency")?.trim().orEmpty(),
                serviceTariffPeriodKey = service.string("periodKey")?.takeIf(String::isNotBlank),
                serviceTariffActivateDate = service.string("activateDate")?.takeIf(String::isNotBlank)
            )
        }
        val loadedNdcTypeIds = categories.map { it.ndcTypeId }.distinct()
        // Throws IllegalStateException when hasNumbers is true but no card has a usable NDC type.
        check(loadedNdcTypeIds.isNotEmpty()) { "LK_NUMBERS_SUMMARY_MALFORMED" }

        // One request per type runs in this scope, so any failure cancels the rest. Duplicate ids
        // keep the first record in type order, and all records without an id share -1, so only one
        // of them survives.
        val records = loadedNdcTypeIds
            .map { ndcTypeId ->
                async { loadRecordsByType(ndcTypeId) }
            }
            .flatMap { it.await() }
            .distinctBy { it.asObject().int("id", -1) }
            .let(::JsonArray)
        TelephonyRecordsPayload(categories, records)
    }

    // Builds "host/path" from a URL, dropping the scheme and query and masking id-like segments.
    private fun endpointLabel(url: String): String {
        val withoutQuery = url.substringBefore('?')
        val host = withoutQuery.substringAfter("://", withoutQuery).substringBefore('/')
        // A URL with no path yields "host/".
        val path = withoutQuery.substringAfter("$host/", missingDelimiterValue = "")
        val segments = path.split('/').joinToString("/") { segment ->
            when {
                // The UUID check runs first. For "api.x/numbers/1234567?a=1" the result is
                // "api.x/numbers/{id}". Any segment of 12 or more word characters, such as
                // "subscriptions", is also masked.
                segment.matches(Regex("[0-9a-fA-F]{8}-[0-9a-fA-F-]{27,}")) -> "{uuid}"
                segment.matches(Regex("[0-9]{6,}")) || segment.matches(Regex("[A-Za-z0-9_-]{12,}")) -> "{id}"
                else -> segment
            }
        }
        return "$host/$segments"
    }

}
