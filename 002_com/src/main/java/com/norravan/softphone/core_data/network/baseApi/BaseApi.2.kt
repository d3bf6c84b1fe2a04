package com.norravan.softphone.core_data.network.baseApi

import com.norravan.softphone.core_data.network.baseApi.dto.CommonRegistrationResponse
import com.norravan.softphone.core_data.network.baseApi.dto.RegistrationEmailBody
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType

/**
 * baseUrl is prefixed to each path verbatim, so a trailing slash would produce a double slash.
 */
internal class BaseApi(
    private val client: HttpClient,
    private val baseUrl: String,
) {

    suspend fun createRegistrationSession(): CommonRegistrationResponse {
        return client.get("$baseUrl/api/public/api/auth/registration") {
            contentType(ContentType.Application.Json)
            parameter("refresh", true)
            parameter("isFromMobileApp", true)
        }.body()
    }

    suspend fun registration(dto: RegistrationEmailBody): CommonRegistrationResponse {
        // Sending dto and reading CommonRegistrationResponse need a JSON serialization plugin
        // installed on client.
        return client.post("$baseUrl/api/public/api/auth/registration/email") {
            contentType(ContentType.Application.Json)
            setBody(dto)
        }.body()
    }

}
