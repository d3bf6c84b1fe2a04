package com.norravan.softphone.core_data.network.baseApi

import com.norravan.softphone.core_data.network.baseApi.dto.Change2FaChannelBody
import com.norravan.softphone.core_data.network.baseApi.dto.Change2FaChannelResponse
import com.norravan.softphone.core_data.network.baseApi.dto.ChangeAuthMethodBody
import com.norravan.softphone.core_data.network.baseApi.dto.ChangeAuthMethodResponse
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.patch
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.contentType

/**
 * baseUrl is joined directly to paths that start with "/", so a trailing slash on it would produce
 * "//" in every request URL.
 */
class BaseApi(private val client: HttpClient, private val baseUrl: String) {

    suspend fun change2FaChannel(data: Change2FaChannelBody): Change2FaChannelResponse {
        // Create URL
        val urlString = "$baseUrl/api/protected/api/user/verificationCodeChannels"

        // Make HTTP request
        val response: HttpResponse = client.patch(urlString) {
            // The JSON content type tells the client's content negotiation how to encode the body
            // object.
            contentType(ContentType.Application.Json)
            setBody(data)
        }

        // Convert result
        return response.body()
    }

    /**
     * Unlike change2FaChannel, this endpoint is called with POST rather than PATCH.
     */
    suspend fun changeAuthMethod(data: ChangeAuthMethodBody): ChangeAuthMethodResponse {
        // Create URL
        val urlString = "$baseUrl/api/protected/api/user/changeAuthMethod"

        // Make HTTP request
        val response: HttpResponse = client.post(urlString) {
            contentType(ContentType.Application.Json)
            setBody(data)
        }

        // Convert result
        return response.body()
    }

}
