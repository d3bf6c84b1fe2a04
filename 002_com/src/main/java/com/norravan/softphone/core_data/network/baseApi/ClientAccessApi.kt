/*
 * Fetches auth info and dashboard products from two protected endpoints under baseUrl; each call
 * asks for JSON and hands back the status code and raw body as a PlatformAnswer, without parsing
 * the body or checking the status.
 */
package com.norravan.softphone.core_data.network.baseApi

import io.ktor.client.HttpClient
import io.ktor.client.request.accept
import io.ktor.client.request.get
import io.ktor.http.ContentType

class ClientAccessApi(
    private val client: HttpClient,
    private val baseUrl: String,
) {
    suspend fun authInfo(): PlatformAnswer {
        return get("$baseUrl/api/protected/api/auth/info")
    }

    suspend fun dashboardProducts(): PlatformAnswer {
        return get("$baseUrl/api/protected/api/product/get_dashboard_product")
    }

    /**
     * Both endpoint methods route through here, so every request sends the same Accept header.
     */
    private suspend fun get(url: String): PlatformAnswer {
        val response = client.get(url) {
            accept(ContentType.Application.Json)
        }

        return response.toAnswer()
    }
}
