/*
 * Sends three JSON-accepting requests to paths under baseUrl (fetching user info, listing online
 * statuses and picking one), each converted to a PlatformAnswer by toAnswer.
 */
package com.norravan.softphone.core_data.network.baseApi

import io.ktor.client.HttpClient
import io.ktor.client.request.accept
import io.ktor.client.request.get
import io.ktor.client.request.patch
import io.ktor.http.ContentType

class OnlineStatusApi(
    private val client: HttpClient,
    private val baseUrl: String,
) {
    suspend fun userInfo(): PlatformAnswer = client
        .get("$baseUrl/api/protected/api/user/info") { accept(ContentType.Application.Json) }
        .toAnswer()

    suspend fun statuses(): PlatformAnswer = client
        .get("$baseUrl/api/protected/api/online-status") { accept(ContentType.Application.Json) }
        .toAnswer()

    /**
     * The chosen status goes only in the URL path, and this PATCH sets no request body.
     */
    suspend fun select(statusId: Long): PlatformAnswer = client
        .patch("$baseUrl/api/protected/api/online-status/user/$statusId/status") { accept(ContentType.Application.Json) }
        .toAnswer()
}
