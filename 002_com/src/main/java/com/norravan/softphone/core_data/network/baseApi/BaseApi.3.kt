package com.norravan.softphone.core_data.network.baseApi

import com.norravan.softphone.core_data.network.baseApi.dto.CommonRegistrationResponse
import com.norravan.softphone.core_data.network.baseApi.dto.ConfirmAuthorizationBody
import com.norravan.softphone.core_data.network.baseApi.dto.ConfirmAuthorizationResponse
import com.norravan.softphone.core_data.network.baseApi.dto.RegistrationConfirmBody
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType

// Posts registration and authorization requests to the public API as JSON
// and decodes the JSON replies.
class BaseApi(private val client: HttpClient,
              private val baseUrl: String) {

    /**
     * Errors from the request or from decoding in body() reach the caller uncaught.
     */
    suspend fun registrationConfirm(dto: RegistrationConfirmBody): CommonRegistrationResponse {
        // baseUrl is joined with a "/" prefix on the path, so it must not end in a slash or the
        // request URL gets "//".
        return client.post("$baseUrl/api/public/api/auth/registration/check-email") {
            // Declares the body as JSON so the client's content negotiation encodes the DTO as
            // JSON.
            contentType(ContentType.Application.Json)
            setBody(dto)
        }.body ()
    }
    suspend fun confirm(dto: ConfirmAuthorizationBody): ConfirmAuthorizationResponse {
        return client.post("$baseUrl/api/public/api/auth/authorization/confirm") {
            contentType(ContentType.Application.Json)
            setBody(dto)
        }.body ()
    }



}
