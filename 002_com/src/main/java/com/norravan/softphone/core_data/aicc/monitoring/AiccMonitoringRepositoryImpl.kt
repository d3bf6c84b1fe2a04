/*
 * Turns raw monitoring API results into domain results. Failures from the API pass through
 * unchanged, and successful responses are interpreted here. A snapshot call either reports
 * not-modified, or parses its JSON body into a fresh snapshot paired with the response ETag. A
 * version call extracts a numeric field. Any body that cannot be interpreted becomes an Unexpected
 * failure carrying the original HTTP code.
 */
package com.norravan.softphone.core_data.aicc.monitoring

import com.norravan.softphone.core.model.aicc.AiccFailure
import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.monitoring.AiccMonitoringFetch
import com.norravan.softphone.core.model.aicc.monitoring.AiccMonitoringLib
import com.norravan.softphone.core.repository.AiccMonitoringRepository

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.longOrNull

class AiccMonitoringRepositoryImpl(
    private val api: AiccMonitoringApi,
) : AiccMonitoringRepository {
    override suspend fun snapshot(
        tz: String?,
        etag: String?,
    ): AiccResult<AiccMonitoringFetch> =
        when (val outer = api.snapshot(tz, etag)) {
            is AiccResult.Failure -> outer
            is AiccResult.Success -> {
                val inner = outer.value
                // Checked first so a not-modified response is never handed to the parser; only its
                // HTTP code is kept.
                if (inner.notModified) {
                    AiccResult.Success(outer.httpCode, AiccMonitoringFetch.NotModified)
                } else {
                    val parsed = AiccMonitoringLib.parseSnapshot(inner.body)
                    // A body the parser rejects yields a failure rather than an empty snapshot,
                    // still carrying the success HTTP code.
                    if (parsed == null) {
                        AiccResult.Failure(
                            AiccFailure.Unexpected(
                                httpCode = outer.httpCode,
                                reason = null,
                            ),
                        )
                    } else {
                        AiccResult.Success(
                            outer.httpCode,
                            AiccMonitoringFetch.Fresh(snapshot = parsed, etag = inner.etag),
                        )
                    }
                }
            }
        }

    override suspend fun version(): AiccResult<Long> =
        when (val r = api.version()) {
            is AiccResult.Failure -> r
            is AiccResult.Success -> {
                // Requires a JSON object whose version field is a primitive readable as a Long:
                // {"version": 42} gives 42, while "abc", a missing key or a non-object body gives
                // null.
                val node = ((r.value as? JsonObject)?.get("version") as? JsonPrimitive)?.longOrNull
                if (node == null) {
                    AiccResult.Failure(
                        AiccFailure.Unexpected(
                            httpCode = r.httpCode,
                            reason = null,
                        ),
                    )
                } else {
                    AiccResult.Success(r.httpCode, node)
                }
            }
        }
}
