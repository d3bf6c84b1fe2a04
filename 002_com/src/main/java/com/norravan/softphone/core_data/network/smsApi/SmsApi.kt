/*
 * Posts a SendP2PSmsBody as JSON to the sendP2P path under smsBaseUrl and decodes the reply into
 * SendP2PSmsResponse.
 */
package com.norravan.softphone.core_data.network.smsApi

import com.norravan.softphone.core_data.network.smsApi.dto.SendP2PSmsBody
import com.norravan.softphone.core_data.network.smsApi.dto.SendP2PSmsResponse
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType

/**
 * Person-to-person SMS over the mobile API; the reply is the `{ok, result, error}` envelope.
 */
class SmsApi(
    private val client: HttpClient,
    private val smsBaseUrl: String,
) {
    /**
     * smsBaseUrl is inserted as given, so a trailing slash on it produces a double slash before
     * protected.
     */
    suspend fun sendP2P(body: SendP2PSmsBody): SendP2PSmsResponse =
        client.post("$smsBaseUrl/protected/api/sms/sendP2P") {
            contentType(ContentType.Application.Json)
            setBody(body)
        }.body()
}
