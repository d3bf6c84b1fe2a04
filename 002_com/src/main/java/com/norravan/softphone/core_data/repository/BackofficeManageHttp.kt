/*
 * Sends requests to the back office management API and returns each response as JSON. call asks
 * backofficeBaseUrl for the base URL on every request, resolving it from remote config, then adds
 * the fixed api/protected/v1 prefix and the caller's segments. It sends an optional JSON body and
 * an optional timeout. A failed status is parsed into an error, logged and thrown, and a
 * successful body is parsed leniently.
 */
package com.norravan.softphone.core_data.repository

import com.norravan.softphone.core.model.matrix.resolveBackOfficeTabs
import com.norravan.softphone.core.service.remoteConfig.RemoteConfig
import com.norravan.softphone.core.utils.DiagLog
import io.ktor.client.HttpClient
import io.ktor.client.plugins.timeout
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.URLBuilder
import io.ktor.http.appendPathSegments
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.http.takeFrom
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

/**
 * Cliente HTTP de los endpoints de gestión del back office
 * (`…/api/protected/v1/{segments}`).
 */
class BackofficeManageHttp(
    private val client: HttpClient,
    private val remoteConfig: RemoteConfig,
) {
    /**
     * This parser accepts unknown fields and non-strict JSON syntax, so a response with extra or
     * loosely formatted content still parses.
     */
    private val json = Json {
        ignoreUnknownKeys = true
        explicitNulls = false
        isLenient = true
    }

    /**
     * Devuelve el JSON de la respuesta; un body vacío o no parseable se trata como
     * objeto vacío. Las respuestas no exitosas se lanzan como error de la API.
     */
    suspend fun call(
        method: HttpMethod,
        vararg segments: String,
        body: JsonObject? = null,
        timeoutMs: Long? = null,
    ): JsonElement {
        val url = URLBuilder().apply {
            takeFrom(backofficeBaseUrl())
            // For example, the segments "users" and "42" give <base>/api/protected/v1/users/42.
            appendPathSegments(*(listOf("api", "protected", "v1") + segments.toList()).toTypedArray())
        }.buildString()
        val resp = client.request(url) {
            this.method = method
            headers.append(HttpHeaders.Accept, ContentType.Application.Json.toString())
            // One value sets both the whole-request limit and the socket inactivity limit; with
            // null, the client's own settings apply.
            timeoutMs?.let {
                timeout {
                    requestTimeoutMillis = it
                    socketTimeoutMillis = it
                }
            }
            // The content type is set only when there is a body, so calls without one send no
            // Content-Type header.
            if (body != null) {
                contentType(ContentType.Application.Json)
                setBody(json.encodeToString(JsonObject.serializer(), body))
            }
        }
        // The body is read before the status check so that error responses can be parsed for their
        // error code.
        val raw = resp.bodyAsText()
        if (!resp.status.isSuccess()) {
            val parsed = parseManageApiError(resp.status.value, raw)
            DiagLog.e(
                "Backoffice",
                "manage ${method.value} ${segments.firstOrNull()} HTTP ${resp.status.value} code=${parsed.errorCode}",
            )
            throw parsed
        }
        if (raw.isBlank()) return JsonObject(emptyMap())
        // A blank or unparseable success body becomes an empty object, which callers cannot tell
        // apart from a real {}.
        return runCatching { json.parseToJsonElement(raw) }.getOrElse { JsonObject(emptyMap()) }
    }

    private fun backofficeBaseUrl(): String {
        // Both flags are passed as false, so only the remote config decides the tabs.
        val tabs = resolveBackOfficeTabs(
            isKompaas    = false,
            remoteConfig = remoteConfig.getConfig(),
            isDebug      = false,
        )
        // If remote config gives no matrix endpoint, this throws IllegalArgumentException with
        // this message before any request is sent.
        val matrixEndpoint = requireNotNull(tabs.matrixEndpoint) {
            "Matrix no está habilitado para esta marca"
        }
        return matrixEndpoint.baseUrl
    }
}
