package com.norravan.softphone.core_data.network.baseApi

import com.norravan.softphone.core_data.network.baseApi.dto.AuthorizationBody
import com.norravan.softphone.core_data.network.baseApi.dto.SetOrgTypeBody
import com.norravan.softphone.core_data.network.baseApi.dto.SetOrgTypeResponse
import com.norravan.softphone.core_data.network.baseApi.dto.SetPasswordBody
import com.norravan.softphone.core_data.network.baseApi.dto.SetPasswordResponse
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.patch
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.contentType

/**
 * Paths begin with "/", so a baseUrl ending in "/" gives a double slash.
 */
class BaseApi(private val client: HttpClient, private val baseUrl: String) {

    /**
     * Returns the raw response, not a decoded body, so callers read status and headers themselves.
     */
    suspend fun authorization(dto: AuthorizationBody): HttpResponse =
        client.post("$baseUrl/api/public/api/auth/authorization") {
            // The JSON content type tells the client's serializer how to encode the DTO given to
            // setBody.
            contentType(ContentType.Application.Json)
            setBody(dto)
        }

    suspend fun setOgrType(dto: SetOrgTypeBody): SetOrgTypeResponse =
        client.patch("$baseUrl/api/public/api/auth/registration/setOrgType") {
            contentType(ContentType.Application.Json)
            setBody(dto)
        }.body()

    suspend fun setPassword(dto: SetPasswordBody): SetPasswordResponse =
        client.post("$baseUrl/api/protected/api/user/setPassword") {
            contentType(ContentType.Application.Json)
            setBody(dto)
        }.body()

}
