/*
 * Sends JSON, multipart and binary requests to paths under a base URL through a Ktor HttpClient
 * and turns each outcome into an AiccResult. Each public method describes its request in a builder
 * lambda and passes it to exchange. exchange runs the call, turns thrown non-cancellation
 * exceptions into a Network failure, reports any 401 to the session monitor, and then hands the
 * response to a reader. JSON and multipart replies go through parseAiccResponse, while getBytes
 * reads raw bytes only on a 2xx status.
 */
package com.norravan.softphone.core_data.aicc

import com.norravan.softphone.core.model.aicc.AiccFailure
import com.norravan.softphone.core.model.aicc.AiccResult
import io.ktor.client.HttpClient
import io.ktor.client.plugins.timeout
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.forms.MultiPartFormDataContent
import io.ktor.client.request.forms.formData
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.readRawBytes
import io.ktor.http.ContentType
import io.ktor.http.Headers
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.http.takeFrom
import kotlinx.coroutines.CancellationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

/** An empty JSON object, used as a request body. */
val AICC_EMPTY_JSON_BODY: JsonElement = JsonObject(emptyMap())

/** A binary response body with the headers that describe it. */
class AiccBinaryBody(
    val bytes: ByteArray,
    val contentType: String?,
    val contentDisposition: String?,
)

/**
 * Sends AiccService requests to [baseUrl] + path over [client] and maps every answer to an
 * [AiccResult] through [parseAiccResponse]; a 401 is reported to [sessionMonitor].
 */
class AiccTransport(
    private val client: HttpClient,
    private val baseUrl: String,
    private val json: Json,
    private val sessionMonitor: AiccSessionMonitor,
) {
    // get is the only public method that accepts extra request headers; send adds each one before
    // the body is set.
    suspend fun get(
        path: String,
        params: Map<String, String> = emptyMap(),
        headers: Map<String, String> = emptyMap(),
    ): AiccResult<JsonElement> = send(HttpMethod.Get, path, params, null, null, headers)

    // The query entries become URL parameters, and a non-null timeout is passed to exchange as
    // timeoutMs.
    suspend fun post(
        path: String,
        body: JsonElement? = null,
        query: Map<String, String> = emptyMap(),
        timeout: Long? = null,
    ): AiccResult<JsonElement> = send(HttpMethod.Post, path, query, body, timeout)

    suspend fun put(path: String, body: JsonElement? = null): AiccResult<JsonElement> =
        send(HttpMethod.Put, path, emptyMap(), body, null)

    suspend fun patch(path: String, body: JsonElement? = null): AiccResult<JsonElement> =
        send(HttpMethod.Patch, path, emptyMap(), body, null)

    // Like put and patch, delete sends no query parameters and uses the client's default timeouts;
    // a non-null body is still sent as JSON.
    suspend fun delete(path: String, body: JsonElement? = null): AiccResult<JsonElement> =
        send(HttpMethod.Delete, path, emptyMap(), body, null)

    // The reply is parsed as JSON text just like in send, but no JSON content type is set, because
    // the multipart content supplies its own.
    suspend fun postMultipart(
        path: String,
        file: AiccMultipartFile,
        timeoutMs: Long? = null,
    ): AiccResult<JsonElement> = exchange(timeoutMs, {
        method = HttpMethod.Post
        target(path, emptyMap())
        setBody(
            MultiPartFormDataContent(
                formData {
                    append(
                        file.fieldName,
                        file.bytes,
                        Headers.build {
                            append(HttpHeaders.ContentType, file.mimeType)
                            append(HttpHeaders.ContentDisposition, "filename=\"${file.fileName}\"")
                        },
                    )
                }
            )
        )
    }) { response -> parseAiccResponse(response.status.value, response.bodyAsText(), json) }

    suspend fun getBytes(
        path: String,
        params: Map<String, String> = emptyMap(),
        timeoutMs: Long? = null,
    ): AiccResult<AiccBinaryBody> = exchange(timeoutMs, {
        method = HttpMethod.Get
        target(path, params)
    }) { response ->
        val code = response.status.value
        // Only a 2xx status is read as raw bytes; either header value is null when the response
        // lacks it.
        if (code in 200..299) {
            AiccResult.Success(
                code,
                AiccBinaryBody(
                    response.readRawBytes(),
                    response.headers[HttpHeaders.ContentType],
                    response.headers[HttpHeaders.ContentDisposition],
                ),
            )
        } else {
            // For a non-2xx code, the text body is parsed as an error; if the parser still yields
            // Success, it becomes Unexpected(code), so the caller never gets JSON typed as binary.
            when (val failed = parseAiccResponse(code, response.bodyAsText(), json)) {
                is AiccResult.Failure -> failed
                is AiccResult.Success -> AiccResult.Failure(AiccFailure.Unexpected(code))
            }
        }
    }

    private suspend fun send(
        method: HttpMethod,
        path: String,
        params: Map<String, String>,
        body: JsonElement?,
        timeoutMs: Long?,
        headers: Map<String, String> = emptyMap(),
    ): AiccResult<JsonElement> = exchange(timeoutMs, {
        this.method = method
        target(path, params)
        headers.forEach { (name, value) -> header(name, value) }
        // A null body means no body and no JSON content type, so a body-less request carries no
        // content header.
        if (body != null) {
            contentType(ContentType.Application.Json)
            setBody(json.encodeToString(JsonElement.serializer(), body))
        }
    }) { response -> parseAiccResponse(response.status.value, response.bodyAsText(), json) }

    private fun HttpRequestBuilder.target(path: String, params: Map<String, String>) {
        // trimEnd removes trailing slashes, so "base/api/" + "/calls" gives "base/api/calls"; path
        // must start with '/', or "base/api" + "calls" becomes "base/apicalls".
        url.takeFrom(baseUrl.trimEnd('/') + path)
        params.forEach { (key, value) -> parameter(key, value) }
    }

    private suspend fun <T> exchange(
        timeoutMs: Long?,
        setUp: HttpRequestBuilder.() -> Unit,
        read: suspend (HttpResponse) -> AiccResult<T>,
    ): AiccResult<T> {
        val response = try {
            client.request {
                setUp()
                // The same value caps both the whole request and socket inactivity; null keeps the
                // client's configured timeouts.
                if (timeoutMs != null) timeout { requestTimeoutMillis = timeoutMs; socketTimeoutMillis = timeoutMs }
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so coroutine cancellation propagates instead of becoming a
            // Network failure; this catch must stay before the Exception catch, because
            // CancellationException is an Exception.
            throw e
        } catch (e: Exception) {
            // Only the exception's simple class name survives, and it is null for anonymous
            // classes.
            return AiccResult.Failure(AiccFailure.Network(e::class.simpleName))
        }
        // The 401 is counted before the reader runs, for every request kind; exceptions thrown
        // while reading the body are not caught here.
        if (response.status.value == 401) sessionMonitor.reportUnauthorized()
        return read(response)
    }
}
