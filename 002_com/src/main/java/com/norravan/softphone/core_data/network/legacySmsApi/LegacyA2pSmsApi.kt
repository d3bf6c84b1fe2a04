/*
 * Sends one SMS by posting a JSON body to a fixed path under the configured base URL. It returns
 * the raw Ktor response without checking its status or decoding it, so callers must read the reply
 * themselves.
 */
package com.norravan.softphone.core_data.network.legacySmsApi

import com.norravan.softphone.core_data.network.legacySmsApi.dto.SendLk2pSmsBody
import io.ktor.client.HttpClient
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.contentType

class LegacyA2pSmsApi(
    private val client: HttpClient,
    private val baseUrl: String,
) {

    suspend fun sendLk2p(
        body: SendLk2pSmsBody
    ): HttpResponse {
        return client.post(
            "$baseUrl/api/a2p_sms/api/v1.1/send_lk2p_sms_v2"
        ) {

            contentType(ContentType.Application.Json)

            // The JSON content type set above lets the client's content negotiation pick a
            // serializer for this data class.
            setBody(body)
        }
    }
}
