package com.norravan.softphone.core_data.network.baseApi

import com.norravan.softphone.core.network.RemoteHttpException
import com.norravan.softphone.core_data.network.baseApi.dto.ResendCodeResponse
import com.norravan.softphone.core_data.network.baseApi.dto.ResetPasswordResponse
import com.norravan.softphone.core_data.network.baseApi.dto.UpdateAccountAuthDtoResponse
import com.norravan.softphone.core_data.network.baseApi.dto.decodeUpdateAccountAuthResponse
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.isSuccess

/**
 * Each path starts with a slash and is appended to baseUrl as is, so a trailing slash on baseUrl
 * doubles it.
 */
class BaseApi(
    private val client: HttpClient,
    private val baseUrl: String,
) {

    /**
     * GET `/api/public/api/auth/authorization/set-perm-password` with
     * `Content-Type: application/json`.
     *
     * Deserializes the response body into a typed DTO.
     */
    suspend fun resetPassword(): ResetPasswordResponse {
        val response = client.get("$baseUrl/api/public/api/auth/authorization/set-perm-password") {
            contentType(ContentType.Application.Json)
        }
        return response.body()
    }


    /**
     * GET `/api/public/api/auth/authorization/resend` with
     * `Content-Type: application/json`.
     *
     * Deserializes the response body into a typed DTO.
     */
    suspend fun resendCode(): ResendCodeResponse {
        val response = client.get("$baseUrl/api/public/api/auth/authorization/resend") {
            contentType(ContentType.Application.Json)
        }
        return response.body()
    }

    suspend fun updateAccountAuth(
        accountId: String
    ): UpdateAccountAuthDtoResponse {
        val response = client.get("$baseUrl/api/protected/api/auth/account/$accountId") {
            contentType(ContentType.Application.Json)
        }
        // Any non-2xx status is thrown here as RemoteHttpException with its numeric code, so the
        // decoder below only sees bodies from successful responses.
        if (!response.status.isSuccess()) {
            throw RemoteHttpException(response.status.value)
        }
        // The body is read as raw text and passed to decodeUpdateAccountAuthResponse instead of
        // being deserialized through body().
        return decodeUpdateAccountAuthResponse(response.bodyAsText())
    }


}
