package com.norravan.softphone.core_data.network.baseApi

import com.norravan.softphone.core_data.network.baseApi.dto.UpdateEmailBody
import com.norravan.softphone.core_data.network.baseApi.dto.UpdateEmailResponse
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.contentType

/**
 * Network client for the user API.
 */
class BaseApi(private val client: HttpClient, private val baseUrl: String) {

    /**
     * Returns the body as untyped maps from parseJsonToMap rather than a typed DTO.
     */
    suspend fun getAccountList(): List<Map<String, Any?>>? {
        return client.get {
            // baseUrl is joined as is, so it should have no trailing slash.
            url("$baseUrl/api/protected/api/user/accountList")
            contentType(ContentType.Application.Json)
        }.bodyAsText().let { responseText ->
            parseJsonToMap(responseText)
        }
    }

    suspend fun updateEmail(data: UpdateEmailBody): UpdateEmailResponse {
        return client.post {
            url("$baseUrl/api/protected/api/user/update/card")
            // Content negotiation uses the JSON content type to pick the converter that serializes
            // data.
            contentType(ContentType.Application.Json)
            setBody(data)
        }.body()
    }
}
