package com.norravan.softphone.core_data.network.baseApi

import com.norravan.softphone.core.network.RemoteHttpException
import com.norravan.softphone.core_data.network.baseApi.dto.GetAuthInfoResponse
import com.norravan.softphone.core_data.network.baseApi.dto.GetUserInfoResponse
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.contentType
import io.ktor.http.content.TextContent
import io.ktor.http.isSuccess
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * HTTP client for the base API.
 *
 * All calls return raw response types — no domain mapping here.
 */
class BaseApi(
    private val client: HttpClient,
    private val baseUrl: String,
) {
    /**
     * Completes the QR session handoff using the given [accessToken].
     *
     * Returns the list of Set-Cookie names received.
     * Throws [RemoteHttpException] on a non-success status.
     */
    suspend fun completeQrSession(accessToken: String): List<String> {
        val response = client.post("$baseUrl/api/public/api/auth/complete-qr-session") {
            // The JSON text goes out as-is with its own content type, so the request body is built
            // without a serializer.
            setBody(
                TextContent(
                    text = buildJsonObject { put("accessToken", accessToken) }.toString(),
                    contentType = ContentType.Application.Json,
                )
            )
        }
        // Cookie names are returned only for a success status.
        if (!response.status.isSuccess()) {
            throw RemoteHttpException(response.status.value)
        }

        // A response without Set-Cookie gives null, turned into an empty list. Each name is the
        // text before the first '=', trimmed, so "sid=abc; Path=/" gives "sid". A header with no
        // '=' is kept whole, and blank names are dropped.
        return response.headers.getAll(HttpHeaders.SetCookie)
            .orEmpty()
            .map { setCookieHeader ->
                // Set-Cookie format: "name=value; attributes…"
                // We only need the name for now.
                setCookieHeader.substringBefore('=').trim()
            }
            .filter { it.isNotEmpty() }
    }

    suspend fun getUserInfo(): GetUserInfoResponse {
        val response = client.post("$baseUrl/api/protected/api/user/getInfo") {
            contentType(ContentType.Application.Json)
        }
        return response.body<GetUserInfoResponse>()
    }

    suspend fun getAuthInfo(): GetAuthInfoResponse {
        val response = client.get("$baseUrl/api/protected/api/user/authInfo") {
            contentType(ContentType.Application.Json)
        }
        return response.body<GetAuthInfoResponse>()
    }

}
