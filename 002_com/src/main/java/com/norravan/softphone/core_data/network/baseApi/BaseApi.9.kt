package com.norravan.softphone.core_data.network.baseApi

import com.norravan.softphone.core_data.network.baseApi.dto.ConfirmPhoneBody
import com.norravan.softphone.core_data.network.baseApi.dto.ConfirmPhoneResponse
import com.norravan.softphone.core_data.network.baseApi.dto.UpdatePhoneBody
import com.norravan.softphone.core_data.network.baseApi.dto.UpdatePhoneResponse
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType

/**
 * baseUrl is prefixed as is to paths that begin with "/", so a trailing slash on it would give a
 * double slash in every request URL.
 */
class BaseApi(
    private val client: HttpClient,
    private val baseUrl: String
) {


    // Starts a phone-number change for the current user.
    suspend fun updatePhone(data: UpdatePhoneBody): UpdatePhoneResponse =
        client.post("$baseUrl/api/protected/api/user/updatePhoneStart") {
            // The JSON content type lets the client's content negotiation choose a serializer for
            // the body object.
            contentType(ContentType.Application.Json)
            setBody(data)
        }.body()

    // Finishes the phone-number change started by updatePhone.
    suspend fun confirmPhone(data: ConfirmPhoneBody): ConfirmPhoneResponse =
        client.post("$baseUrl/api/protected/api/user/updatePhoneFinish") {
            contentType(ContentType.Application.Json)
            setBody(data)
        }.body()
}
