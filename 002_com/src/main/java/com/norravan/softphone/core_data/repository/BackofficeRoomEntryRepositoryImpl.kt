package com.norravan.softphone.core_data.repository

import com.norravan.softphone.core.model.matrix.BackofficeArchive
import com.norravan.softphone.core.model.matrix.BackofficeRoomEnterResult
import com.norravan.softphone.core.model.matrix.resolveBackOfficeTabs
import com.norravan.softphone.core.repository.BackofficeRoomEntryRepository
import com.norravan.softphone.core.service.remoteConfig.RemoteConfig
import com.norravan.softphone.core.utils.DiagLog

import io.ktor.client.HttpClient
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.URLBuilder
import io.ktor.http.contentType
import io.ktor.http.isSuccess

import java.util.concurrent.CancellationException

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Ktor client for `POST /api/protected/v1/rooms/enter` and the archived
 * room-groups listing. Room entry is classified on status: a successful
 * response is an `Entered`; a 403 (no access) or 404 (room unknown to the
 * backend) are [`BackofficeRoomEnterResult.NoAccess`]; any other response —
 * or a transport failure — surfaces as [`BackofficeRoomEnterResult.Failed`].
 */
class BackofficeRoomEntryRepositoryImpl(private val client: HttpClient, private val remoteConfig: RemoteConfig) :
    BackofficeRoomEntryRepository {
    private val json = Json {
        ignoreUnknownKeys = true
        explicitNulls = false
        isLenient = true
    }

    override suspend fun enterRoom(matrixRoomId: String): BackofficeRoomEnterResult {
        // A blank id is answered as NoAccess(404) without any request, the same result a backend
        // 404 gives.
        if (matrixRoomId.isBlank()) return BackofficeRoomEnterResult.NoAccess(404)
        // With no configured endpoint, no request is made and the failure carries no message.
        val base = baseUrl() ?: return BackofficeRoomEnterResult.Failed(null)
        val response: HttpResponse = try {
            client.request(joinPath(base, "api/protected/v1/rooms/enter")) {
                method = HttpMethod.Post
                headers.append(HttpHeaders.Accept, ContentType.Application.Json.toString())
                contentType(ContentType.Application.Json)
                setBody(json.encodeToString(JsonObject.serializer(), buildJsonObject { put("matrixRoomId", matrixRoomId) }))
            }
        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation propagates instead of being reported as a Failed
            // result; on the JVM the coroutines CancellationException is this same type.
            throw e
        } catch (e: Exception) {
            // Only the exception class name is logged; the message is passed on in the result.
            DiagLog.e(
                "Backoffice",
                "rooms/enter failed: ${e::class.simpleName}",
            )
            return BackofficeRoomEnterResult.Failed(e.message)
        }
        val status = response.status.value
        DiagLog.d("Backoffice", "rooms/enter HTTP $status")
        return when {
            response.status.isSuccess() -> BackofficeRoomEnterResult.Entered
            // 403 and 404 both map to NoAccess, keeping the status so callers can tell them apart.
            status == 403 || status == 404 -> BackofficeRoomEnterResult.NoAccess(status)
            else -> BackofficeRoomEnterResult.Failed("HTTP $status")
        }
    }

    override suspend fun getArchive(): BackofficeArchive {
        // No configured endpoint yields an empty archive rather than an error.
        val base = baseUrl() ?: return BackofficeArchive()
        val url = URLBuilder(joinPath(base, "api/protected/v1/room-groups")).apply {
            parameters.append("archived", "true")
        }.buildString()
        val response = client.request(url) {
            method = HttpMethod.Get
            headers.append(HttpHeaders.Accept, ContentType.Application.Json.toString())
        }
        if (!response.status.isSuccess()) {
            DiagLog.e(
                "Backoffice",
                "archive HTTP ${response.status.value}",
            )
            // Unlike enterRoom, a non-success status here throws, and transport errors from the
            // request above also propagate to the caller.
            throw IllegalStateException("HTTP ${response.status.value}")
        }
        val text = response.bodyAsText()
        // An empty or whitespace-only body yields an empty archive instead of a parse error.
        if (text.isBlank()) return BackofficeArchive()
        return parseBackofficeArchive(
            json.parseToJsonElement(text),
        )
    }

    /** Base URL of the back-office matrix endpoint, or null when none is configured. */
    private fun baseUrl(): String? = resolveBackOfficeTabs(
        false,
        remoteConfig.getConfig(),
        false,
    ).matrixEndpoint?.baseUrl
}
