/*
 * Wraps the services REST endpoints under one base URL, turning each call into a suspend HTTP
 * request whose JSON reply is decoded into a response type. Each method builds its path from the
 * given ids, and none keeps any state between calls.
 */
package com.norravan.softphone.core_data.network.servicesApi

import com.norravan.softphone.core_data.network.servicesApi.dto.GetConnectedServicesResponse
import com.norravan.softphone.core_data.network.servicesApi.dto.GetStatTariffPeriodsResponse
import com.norravan.softphone.core_data.network.servicesApi.dto.UpdateResourceDto
import com.norravan.softphone.core_data.network.servicesApi.dto.UpdateResourceResponse
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.patch
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType

class ServicesApi(
    private val client: HttpClient,
    private val baseUrl: String
) {
    suspend fun getConnectedServices(
        serviceType: Int,
        voipNumberMask: String? = null
    ): GetConnectedServicesResponse =
        client.get("$baseUrl/api/services/$serviceType") {
            contentType(ContentType.Application.Json)
            // Paging is fixed, so each call asks only for page 1 with up to 100 entries, and this
            // method never requests any further page.
            parameter("limitPerPage", 100)
            parameter("pageNumber", 1)
            // The mask filter is sent only when it is given, and a null mask leaves the query
            // parameter out entirely.
            if (voipNumberMask != null) {
                parameter("voipNumberMask", voipNumberMask)
            }
        }.body()

    suspend fun updateResource(
        serviceType: Int,
        resourceId: Int,
        dto: UpdateResourceDto
    ): UpdateResourceResponse =
        client.patch("$baseUrl/api/services/$serviceType/resources/$resourceId") {
            contentType(ContentType.Application.Json)
            setBody(dto)
        }.body()

    /**
     * Takes no arguments and sends no query, so every call returns the same list of tariff
     * periods.
     */
    suspend fun getStatTariffPeriods(): GetStatTariffPeriodsResponse =
        client.get("$baseUrl/api/tariffsv2/stat-tariff-periods") {
            contentType(ContentType.Application.Json)
        }.body()

    /**
     * Both ids go as query parameters rather than in a body. The response is never read, so the
     * caller gets no result back.
     */
    suspend fun chargeSimBalance(statId: String, tariffPeriodId: String) {
        client.post("$baseUrl/api/sim/balance/credit") {
            contentType(ContentType.Application.Json)
            parameter("statId", statId)
            parameter("tariffPeriodId", tariffPeriodId)
        }
    }
}
