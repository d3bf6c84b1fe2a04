package com.norravan.softphone.core_data.aicc.monitoring

import com.norravan.softphone.core.model.aicc.AiccFailure
import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.AiccSecretRedaction
import com.norravan.softphone.core_data.aicc.AiccSessionMonitor
import com.norravan.softphone.core_data.aicc.AiccTransport
import com.norravan.softphone.core_data.aicc.parseAiccResponse

import io.ktor.client.HttpClient
import io.ktor.client.plugins.timeout
import io.ktor.client.request.request
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.URLBuilder

import java.util.concurrent.CancellationException

import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

/**
 * AICC monitoring API: `GET /monitoring/snapshot` (a hand-built request on [client] with
 * `Accept: application/json`, `If-None-Match` and the `ETag` response header) and
 * `GET /monitoring/version` (via [AiccTransport]).
 */
class AiccMonitoringApi(
    private val client: HttpClient,
    private val baseUrl: String,
    private val json: Json,
    private val sessionMonitor: AiccSessionMonitor,
    private val transport: AiccTransport,
) {

    /**
     * `GET {baseUrl}/orchestrator-api/api/v1/monitoring/snapshot`, with the optional `tz` query parameter.
     *
     * When [etag] is non-null it is sent verbatim as `If-None-Match`; a `304` returns
     * `Success(304, snapshot=null, notModified=true)` without reading the body. The returned `etag` is
     * the response `ETag` header, not a JSON field.
     *
     * Error mapping uses [parseAiccResponse]; a `401` is reported to the [AiccSessionMonitor].
     * Failures while sending the request or reading the body become [AiccFailure.Network].
     */
    @Suppress("TooGenericExceptionCaught")
    suspend fun snapshot(tz: String?, etag: String?): AiccResult<AiccSnapshotResponse> {
        // A blank base URL fails with Unexpected before any request is sent.
        if (baseUrl.isBlank()) return AiccResult.Failure(AiccFailure.Unexpected(null, null))
        // trimEnd avoids a double slash when baseUrl ends in '/'. tz is added as a query parameter
        // only when non-null.
        val url = URLBuilder("${baseUrl.trimEnd('/')}/orchestrator-api/api/v1/monitoring/snapshot")
            .apply { if (tz != null) parameters.append(TZ, tz) }.buildString()
        val resp = try {
            client.request(url) {
                method = HttpMethod.Get
                headers.append(HttpHeaders.Accept, ContentType.Application.Json.toString())
                if (etag != null) headers.append(HttpHeaders.IfNoneMatch, etag)
                // Request and socket timeouts are both 60 s for this call only.
                timeout { requestTimeoutMillis = SNAPSHOT_TIMEOUT_MS; socketTimeoutMillis = SNAPSHOT_TIMEOUT_MS }
            }
        } catch (e: Exception) {
            // Any send failure, including a timeout, becomes Network, unless the caller was
            // cancelled.
            return networkFailure(e)
        }
        // A 304 sent without an etag is not treated as not-modified. It goes through
        // parseAiccResponse like any other status.
        val code = resp.status.value
        // 304 Not Modified: no body is read, snapshot = null.
        if (code == NOT_MODIFIED && etag != null) return AiccResult.Success(code, AiccSnapshotResponse(null, etag, true))
        val body = try {
            // Reading the body can fail after the status arrived. That failure is also reported as
            // Network.
            resp.bodyAsText()
        } catch (e: Exception) {
            return networkFailure(e)
        }
        return when (val parsed = parseAiccResponse(code, body, json)) {
            is AiccResult.Failure -> {
                // Only Unauthorized is reported to the session monitor. Every failure is returned
                // unchanged.
                if (parsed.failure is AiccFailure.Unauthorized) sessionMonitor.reportUnauthorized()
                parsed
            }
            is AiccResult.Success -> AiccResult.Success(
                httpCode = code,
                value = AiccSnapshotResponse(
                    body = parsed.value,
                    etag = resp.headers[HttpHeaders.ETag], // the ETag response header, not a JSON field
                    notModified = false,
                ),
            )
        }
    }

    /**
     * `GET {baseUrl}/orchestrator-api/api/v1/monitoring/version`, sent through [AiccTransport].
     */
    suspend fun version(): AiccResult<JsonElement> = transport.get("/orchestrator-api/api/v1/monitoring/version")

    /**
     * A CancellationException that did not come from cancelling this coroutine does not rethrow.
     * It falls through to Network.
     */
    private suspend fun networkFailure(e: Exception): AiccResult.Failure {
        // Rethrows if the calling coroutine itself has been cancelled.
        if (e is CancellationException) currentCoroutineContext().ensureActive()
        // The reason is "SimpleName: message", e.g. "IOException: closed". A null name or message
        // is dropped. A blank sanitized result gives a null reason.
        return AiccResult.Failure(
            AiccFailure.Network(
                reason = AiccSecretRedaction.sanitize(listOfNotNull(e::class.simpleName, e.message).joinToString(": "), 200)
                    .ifBlank { null },
            ),
        )
    }

    private companion object {
        const val TZ = "tz"
        const val NOT_MODIFIED = 304
        const val SNAPSHOT_TIMEOUT_MS = 60_000L
    }
}
