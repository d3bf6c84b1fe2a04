/*
 * Wraps two payment-backend calls in a shared Ktor client, with each URL built by appending a
 * fixed path to baseUrl. Both functions suspend, and `body()` deserializes the response into the
 * declared return type.
 */
package com.norravan.softphone.core_data.network.paymentApi

import com.norravan.softphone.core_data.network.paymentApi.dto.PaymentInitDto
import com.norravan.softphone.core_data.network.paymentApi.dto.PaymentInitResponse
import com.norravan.softphone.core_data.network.paymentApi.dto.PaymentMethod
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType

class PaymentApi (
    private val client: HttpClient,
    private val baseUrl: String,

    ) {
    suspend fun getPaymentMethods(
        isConvertToRub: Boolean = false
    ): List<PaymentMethod> {
        // This GET sends no body, yet still declares a JSON content type.
        return client.get("$baseUrl/apiv2/protected/payment-methods") {
            contentType(ContentType.Application.Json)

            // Sent as a query string value, so the default call sends `isConvertToRub=false`
            // rather than omitting it.
            parameter("isConvertToRub", isConvertToRub)
        }
            .body()
    }

    suspend fun paymentInit(
        paymentData: PaymentInitDto
    ): PaymentInitResponse {
        return client
            .post("$baseUrl/apiv2/protected/acquiring/init") {
                contentType(ContentType.Application.Json)

                // The DTO is passed as the request body and is encoded according to the JSON
                // content type set above.
                setBody(paymentData)
            }.body()
    }

}
