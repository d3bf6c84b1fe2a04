package com.norravan.softphone.core_data.network.baseApi

import com.norravan.softphone.core_data.network.baseApi.dto.LoginOnAnotherDeviceBody
import com.norravan.softphone.core_data.network.baseApi.dto.LoginOnAnotherDeviceResponse
import com.norravan.softphone.core_data.network.baseApi.dto.TotpKeyResponse
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType

/**
 * baseUrl is joined directly to paths starting with "/", so a trailing slash would produce "//".
 */
class BaseApi(
    private val client: HttpClient,
    private val baseUrl: String
) {
    suspend fun loginOnAnotherDevice(token: String): LoginOnAnotherDeviceResponse =
        client.post("$baseUrl/api/protected/api/auth/login/ws") {
            // The JSON content type lets content negotiation serialize the body object set below.
            contentType(ContentType.Application.Json)
            setBody(LoginOnAnotherDeviceBody(token))
        }.body()

    suspend fun getTotpKey(): TotpKeyResponse =
        client.post("$baseUrl/api/protected/api/auth/totp") {
            contentType(ContentType.Application.Json)
        }.body()
}
