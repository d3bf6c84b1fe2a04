package com.norravan.softphone.core_data.network.baseApi

import com.norravan.softphone.core_data.network.baseApi.dto.AccountInfoResponse
import com.norravan.softphone.core_data.network.baseApi.dto.GetContragentInfoResponse
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.http.ContentType
import io.ktor.http.contentType

/**
 * Each path is appended after "/", so baseUrl should not end with a slash.
 */
class BaseApi(
    private val client: HttpClient,
    private val baseUrl: String
) {

    suspend fun getAccountInfo(): AccountInfoResponse {
        return client.get("$baseUrl/api/protected/api/account/info") {
            contentType(ContentType.Application.Json)
        }.body()
    }

    suspend fun getContragentInfo(contragentId: String): GetContragentInfoResponse {
        // contragentId goes into the path unchanged, so it must already be one valid path segment.
        return client.get("$baseUrl/api/protected/api/contragent/for-current-user/$contragentId") {
            contentType(ContentType.Application.Json)
        }.body()
    }
}
