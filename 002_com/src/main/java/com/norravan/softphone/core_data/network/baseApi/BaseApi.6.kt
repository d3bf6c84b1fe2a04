package com.norravan.softphone.core_data.network.baseApi

import com.norravan.softphone.core.network.RemoteHttpException
import com.norravan.softphone.core.utils.getLog
import com.norravan.softphone.core_data.network.baseApi.dto.QrLoginBody
import com.norravan.softphone.core_data.network.baseApi.dto.QrLoginResponse
import com.norravan.softphone.core_data.network.baseApi.dto.TotpActivateBody
import com.norravan.softphone.core_data.network.baseApi.dto.TotpActivateResponse
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlinx.serialization.json.Json

class BaseApi(
    private val client: HttpClient,
    private val baseUrl: String
) {
    /**
     * No explicit status check here, unlike loginByQr.
     */
    suspend fun activateTotp(dto: TotpActivateBody): TotpActivateResponse =
        client.post("$baseUrl/api/protected/api/auth/totp/activate") {
            contentType(ContentType.Application.Json)
            setBody(dto)
        }.body()

    suspend fun loginByQr(applicationHash: String, dto: QrLoginBody): QrLoginResponse {
        val url = "$baseUrl/api/public/api/auth/login/mobile"
        val response = client.post(url) {
            contentType(ContentType.Application.Json)
            header("x-application-hash", applicationHash)
            setBody(dto)
        }

        // Read as text so the local Json settings below decode it, not the client's.
        val rawBody = response.bodyAsText()
        getLog().i("BaseApi") { "loginByQr HTTP status=${response.status}" }

        // Any non-2xx status throws with only the numeric code, and the body read above is
        // dropped.
        if (!response.status.isSuccess()) {
            throw RemoteHttpException(response.status.value)
        }

        // Lenient decoding: unknown keys are skipped, and nulls or unknown enum values fall back
        // to property defaults, so extra or changed fields still parse.
        val json = Json {
            ignoreUnknownKeys = true
            isLenient = true
            coerceInputValues = true
            explicitNulls = false
            encodeDefaults = true
        }

        val parsed = json.decodeFromString<QrLoginResponse>(rawBody)
        getLog().i("BaseApi") {
            "loginByQr response ok=${parsed.ok}, status=${parsed.result?.status}, message=${parsed.message}"
        }

        return parsed
    }

}
