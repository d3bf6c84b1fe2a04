package com.norravan.softphone.core_data.repository

import com.norravan.softphone.core.model.lk.DateRange
import com.norravan.softphone.core.model.lk.DirectionStat
import com.norravan.softphone.core.model.lk.EnvironmentConfig
import com.norravan.softphone.core.repository.LkRepository
import io.ktor.http.HttpMethod
import io.ktor.http.appendPathSegments
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class LkRepositoryImpl(
    private val environmentConfig: EnvironmentConfig
) : LkRepository {

    private val directionStatsCache = mutableMapOf<String, List<DirectionStat>>()

    override suspend fun getDirectionStats(phone: String, range: DateRange): List<DirectionStat> {
        // The key joins the phone and both range bounds, so a different phone or either end date
        // misses the cache.
        val cacheKey = "$phone|${range.from}|${range.to}"
        // A cached list, even an empty one, is returned without a new request.
        directionStatsCache[cacheKey]?.let { return it }

        // Only a successful parse is cached. A failure rethrows the original exception and leaves
        // the cache untouched, so the next call retries.
        return runCatching {
            val response = requestJson(
                callsByDirectionUrl(range, phone),
                HttpMethod.Get
            )
            response.asDataArray().mapNotNull { element ->
                val item = element.asObject()
                // The direction is trimmed, and entries with a missing or blank "value" are
                // dropped rather than failing the whole list.
                val direction = item.string("value").orEmpty().trim()
                if (direction.isBlank()) {
                    null
                } else {
                    // If "sumCost" reads as a string it is kept verbatim. Otherwise its number is
                    // formatted through money, starting from 0.0 when absent.
                    DirectionStat(
                        direction,
                        item.int("count", 0),
                        item.string("sumBilledTime").orEmpty(),
                        item.string("sumCost") ?: money(item.double("sumCost", 0.0))
                    )
                }
            }
        }.onSuccess { directionStatsCache[cacheKey] = it }
            .getOrElse { throw it }
    }

    private fun callsByDirectionUrl(range: DateRange, phone: String): String {
        val advancedFilters = buildJsonArray {
            add(
                buildJsonObject {
                    put("field", "connect_time")
                    put("operator", "inRange")
                    put(
                        "args",
                        buildJsonObject {
                            // The "Z" suffix puts the filter in UTC. The from-day starts at
                            // midnight and the to-day ends at its last second, so both end days
                            // are included.
                            put("min", "${range.from}T00:00:00Z")
                            put("max", "${range.to}T23:59:59Z")
                        }
                    )
                }
            )
            add(
                buildJsonObject {
                    put("field", "num")
                    put("operator", "equals")
                    put(
                        "args",
                        buildJsonObject {
                            put("value", phone)
                        }
                    )
                }
            )
        }
        return urlBuilder(environmentConfig.servicesBaseApiUrl).apply {
            appendPathSegments("detailing", "v2", "1")
            parameters.append("from", range.from)
            parameters.append("to", range.to)
            parameters.append("groupBy", "nnp_pricelist_filter_b_description")
            // Only the first page of at most 10 rows is requested.
            parameters.append("limitPerPage", "10")
            parameters.append("pageNumber", "1")
            parameters.append("filters", "leg_type_rule")
            // The filter array is serialized to JSON text and sent as a single query parameter.
            parameters.append("advancedFilters", advancedFilters.toString())
        }.buildString()
    }

    private fun callsDetailsUrl(range: DateRange, phone: String, onlyPaid: Boolean): String {
        val advancedFilters = buildJsonArray {
            add(
                buildJsonObject {
                    put("field", "num")
                    put("operator", "equals")
                    put(
                        "args",
                        buildJsonObject {
                            put("value", phone)
                        }
                    )
                }
            )
            // When onlyPaid is set, a second filter drops rows whose cost equals "0"; both filters
            // must match.
            if (onlyPaid) {
                add(
                    buildJsonObject {
                        put("field", "cost")
                        put("operator", "numNotEqual")
                        put(
                            "args",
                            buildJsonObject {
                                put("value", "0")
                            }
                        )
                    }
                )
            }
        }
        return urlBuilder(environmentConfig.servicesBaseApiUrl).apply {
            appendPathSegments("detailing", "v2", "1")
            parameters.append("from", range.from)
            parameters.append("to", range.to)
            parameters.append("limitPerPage", "50")
            parameters.append("pageNumber", "1")
            parameters.append("filters", "leg_type_rule")
            parameters.append("advancedFilters", advancedFilters.toString())
        }.buildString()
    }

    private fun smsDetailsUrl(range: DateRange, phone: String): String {
        return urlBuilder(environmentConfig.servicesBaseApiUrl).apply {
            appendPathSegments("detailing", "v2", "3")
            parameters.append("from", range.from)
            parameters.append("to", range.to)
            parameters.append("number", "usage_99_$phone")
            parameters.append("limitPerPage", "50")
            parameters.append("pageNumber", "1")
        }.buildString()
    }

    private fun internetDetailsUrl(range: DateRange, phone: String): String {
        return urlBuilder(environmentConfig.servicesBaseApiUrl).apply {
            appendPathSegments("detailing", "v2", "2")
            parameters.append("from", range.from)
            parameters.append("to", range.to)
            parameters.append("number", "usage_99_$phone")
            parameters.append("limitPerPage", "50")
            parameters.append("pageNumber", "1")
        }.buildString()
    }

    private fun packagesToSetupUrl(serviceId: Int, serviceType: Int): String {
        return urlBuilder(environmentConfig.servicesBaseApiUrl).apply {
            appendPathSegments("tariffs", serviceId.toString(), "packages")
            parameters.append("serviceType", serviceType.toString())
        }.buildString()
    }

    // A response without an "ok" flag or a "status" field counts as success.
    private fun ensureMutationOk(response: JsonElement, fallbackMessage: String) {
        val root = response.asObject()
        // A present "ok" flag takes precedence over "status". "status" is compared
        // case-insensitively, and any value other than OK counts as failure.
        val ok = root.boolOrNull("ok")
            ?: root.string("status")?.equals("OK", ignoreCase = true)
            ?: true
        if (!ok) {
            // The response's own "error" text is preferred; fallbackMessage is used only when it
            // is absent.
            error(root.string("error") ?: fallbackMessage)
        }
    }

}
