/*
 * Shared plumbing for the backoffice protected endpoints: it resolves the base URL from remote
 * config, performs the HTTP call, and offers typed accessors over JsonObject. A repository creates
 * BackofficeProtectedHttp with a base-URL supplier and an area label, then calls call with path
 * segments, query params and an optional JSON body. It gets back a JsonElement, which it can pass
 * through protectedUnwrap and read with the protected* accessors. These accessors return null or
 * an empty list on a type mismatch instead of throwing.
 */
package com.norravan.softphone.core_data.repository

import com.norravan.softphone.core.model.matrix.resolveBackOfficeTabs
import com.norravan.softphone.core.service.remoteConfig.RemoteConfig
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.intOrNull
import com.norravan.softphone.core.model.matrix.BackofficeManageApiException
import com.norravan.softphone.core.utils.DiagLog
import io.ktor.client.HttpClient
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

/** Base URL бэкофиса из remote-конфига. */
fun backofficeProtectedBaseUrl(remoteConfig: RemoteConfig): String? =
    resolveBackOfficeTabs(false, remoteConfig.getConfig(), false).matrixEndpoint?.baseUrl

/** Примитив разбирается только как нужный тип: строки — только из строковых литералов,
 *  числа и bool — только из нестроковых (иначе 1 не отличить от "1"). */
internal fun JsonObject.protectedText(key: String): String? =
    (this[key] as? JsonPrimitive)?.takeIf { it.isString }?.content

/**
 * {"n": 3} gives 3, while {"n": "3"} gives null because string primitives are rejected first.
 */
internal fun JsonObject.protectedInt(key: String): Int? =
    (this[key] as? JsonPrimitive)?.takeIf { !it.isString }?.intOrNull

internal fun JsonObject.protectedDouble(key: String): Double? =
    (this[key] as? JsonPrimitive)?.takeIf { !it.isString }?.doubleOrNull

internal fun JsonObject.protectedBool(key: String): Boolean? =
    (this[key] as? JsonPrimitive)?.takeIf { !it.isString }?.booleanOrNull

internal fun JsonObject.protectedObject(key: String): JsonObject? =
    this[key] as? JsonObject

/**
 * A missing key or non-array value gives an empty list. Non-object elements are skipped without
 * error.
 */
internal fun JsonObject.protectedArray(key: String): List<JsonObject> =
    (this[key] as? JsonArray).orEmpty().mapNotNull { it as? JsonObject }

/** Список строковых элементов массива. */
internal fun JsonObject.protectedStrings(key: String): List<String> =
    (this[key] as? JsonArray).orEmpty().mapNotNull {
        (it as? JsonPrimitive)?.takeIf { p -> p.isString }?.content
    }

/** Если тело обёрнуто в { "result": ... }, возвращает содержимое "result";
 *  если обёртки нет — само тело. */
internal fun JsonElement.protectedUnwrap(): JsonElement =
    (this as? JsonObject)?.get("result") ?: this

/**
 * Calls under `{baseUrl}/api/protected/v1/` with the session cookie of [client]. [area] names the
 * endpoint family in diagnostics. A non-2xx answer throws [BackofficeManageApiException]; an
 * unset base URL throws [IllegalStateException].
 */
class BackofficeProtectedHttp(
    private val client: HttpClient,
    private val baseUrl: () -> String?,
    private val area: String,
) {
    /**
     * segments are appended after api/protected/v1 as separate path segments. params are appended
     * in order, and a repeated key is sent once per pair.
     */
    suspend fun call(
        method: HttpMethod,
        segments: List<String>,
        params: List<Pair<String, String>> = emptyList(),
        body: JsonObject? = null,
    ): JsonElement {
        // This is thrown before any request is made.
        val base = baseUrl() ?: throw IllegalStateException("backoffice base URL is not configured")
        val url = URLBuilder().apply {
            takeFrom(base)
            // A base whose path is /bo yields /bo/api/protected/v1/rooms/r1 for segments ["rooms",
            // "r1"].
            appendPathSegments(listOf("api", "protected", "v1") + segments)
            params.forEach { (key, value) -> parameters.append(key, value) }
        }.buildString()
        val response = client.request(url) {
            this.method = method
            headers.append(HttpHeaders.Accept, ContentType.Application.Json.toString())
            // Content-Type is set only when there is a body, so body-less calls send only Accept.
            if (body != null) {
                contentType(ContentType.Application.Json)
                setBody(body.toString())
            }
        }
        // The body is read before the status check. It is logged nowhere, even on failure.
        val raw = response.bodyAsText()
        if (!response.status.isSuccess()) {
            DiagLog.e("Backoffice", "$area ${method.value} HTTP ${response.status.value}")
            // Only the status code reaches the exception. errorCode and serverMessage are always
            // null here.
            throw BackofficeManageApiException(statusCode = response.status.value, errorCode = null, serverMessage = null)
        }
        // A blank 2xx body, for example from a 204, becomes an empty object, which parsers read as
        // all defaults.
        if (raw.isBlank()) return JsonObject(emptyMap())
        // Malformed JSON on a success status is swallowed into an empty object instead of failing
        // the call.
        return runCatching { Json.parseToJsonElement(raw) }.getOrElse { JsonObject(emptyMap()) }
    }
}

