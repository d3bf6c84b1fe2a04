/*
 * Wraps a Ktor HttpClient to reach a shop backend under baseUrl. It covers browsing showcases,
 * countries, cities, phone numbers and tariffs, and also managing a cart, checking out and
 * ordering SIM card delivery. Read calls decode the JSON body into response DTOs through body().
 * Write calls return the raw HttpResponse, so callers judge success from its status. The class
 * keeps no state beyond the client and base URL, and every request declares a JSON content type.
 */
package com.norravan.softphone.core_data.network.shopApi

import com.norravan.softphone.core_data.network.shopApi.dto.AddItemsBody
import com.norravan.softphone.core_data.network.shopApi.dto.CreateSimCardDeliveryBody
import com.norravan.softphone.core_data.network.shopApi.dto.GetCartResponse
import com.norravan.softphone.core_data.network.shopApi.dto.GetCitiesResponse
import com.norravan.softphone.core_data.network.shopApi.dto.GetCountriesResponse
import com.norravan.softphone.core_data.network.shopApi.dto.GetNumbersResponse
import com.norravan.softphone.core_data.network.shopApi.dto.GetShowcasesInfoResponse
import com.norravan.softphone.core_data.network.shopApi.dto.GetShowcasesResponse
import com.norravan.softphone.core_data.network.shopApi.dto.GetTariffsResponse
import com.norravan.softphone.core_data.network.shopApi.dto.ItemDto
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.delete
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.contentType

/**
 * Each method builds its URL by appending a fixed path to baseUrl, so baseUrl should carry no
 * trailing slash.
 */
class ShopApi(
    private val client: HttpClient,
    private val baseUrl: String
) {

    suspend fun getShowcases(): List<GetShowcasesResponse> {
        return client.get("$baseUrl/api/protected/showcase/official") {
            contentType(ContentType.Application.Json)
        }.body()
    }

    suspend fun getShowcasesInfo(referer: String?): GetShowcasesInfoResponse {
        return client.get("$baseUrl/api/protected/showcase/info") {
            contentType(ContentType.Application.Json)
            // The Referer header is added only for a non-null value; null sends the request
            // without it.
            referer?.let { header("Referer", it) }
        }.body()
    }

    suspend fun getCountries(): GetCountriesResponse {
        return client.get("$baseUrl/api/protected/showcase/countries") {
            contentType(ContentType.Application.Json)
        }.body()
    }

    suspend fun getCities(countryCode: Int, ndcType: Int): List<GetCitiesResponse> {
        return client.get("$baseUrl/api/protected/showcase/cities") {
            contentType(ContentType.Application.Json)
            parameter("countryCode", countryCode)
            parameter("ndcType", ndcType)
        }.body()
    }

    suspend fun getNumbers(countryCode: Int, ndcType: Int, cities: Int?, beautyLvl: Int, pageNumber: Int): GetNumbersResponse {
        return client.get("$baseUrl/api/protected/showcase/numbers") {
            contentType(ContentType.Application.Json)
            // The page size is hard-coded here and matches LIMIT_PER_PAGE_NUMBER only by value, so
            // changing one means changing the other.
            parameter("limitPerPage", 20)
            parameter("countryCode", countryCode)
            parameter("ndcType", ndcType)
            // A null cities omits the filter entirely rather than sending an empty value.
            if (cities != null) parameter("cities", cities)
            parameter("beautyLvl", beautyLvl)
            parameter("pageNumber", pageNumber)
        }.body()
    }

    suspend fun getTariffs(countryCode: Int? = null, statProductId: Int, voipNumber: Long? = null, cityId: Int? = null): List<GetTariffsResponse> {
        return client
            .get("$baseUrl/api/protected/tariff") {
                contentType(ContentType.Application.Json)
                // Ktor's parameter skips null values, so a null countryCode is left out of the
                // query just like the explicit checks below.
                parameter("countryCode", countryCode)
                parameter("statProductId", statProductId)
                if (voipNumber != null) parameter("voipNumber", voipNumber)
                if (cityId != null) parameter("cityId", cityId)
            }.body()
    }

    /**
     * No body decoding here; the caller receives the HttpResponse and must inspect its status
     * itself.
     */
    suspend fun addItems(dto: AddItemsBody): HttpResponse {
        return client
            .post("$baseUrl/api/protected/cart/items") {
                contentType(ContentType.Application.Json)
                setBody(dto)
            }
    }

    suspend fun addItem(dto: ItemDto): HttpResponse {
        return client
            .post("$baseUrl/api/protected/cart/item") {
                contentType(ContentType.Application.Json)
                setBody(dto)
            }
    }

    /**
     * Uses the same path as addItems but with DELETE, clearing the cart instead of adding to it.
     */
    suspend fun removeAllItems(): HttpResponse {
        return client
            .delete("$baseUrl/api/protected/cart/items") {
                contentType(ContentType.Application.Json)
            }
    }

    suspend fun getCart(): GetCartResponse {
        return client
            .get("$baseUrl/api/protected/cart") {
                contentType(ContentType.Application.Json)
            }.body()
    }

    /**
     * Sends no body, so the order is built from whatever the server already holds in the cart.
     */
    suspend fun checkout(): HttpResponse {
        return client
            .post("$baseUrl/api/protected/checkout") {
                contentType(ContentType.Application.Json)
            }
    }

    suspend fun createSimCardDelivery(dto: CreateSimCardDeliveryBody): HttpResponse {
        return client
            .post("$baseUrl/api/protected/simcard") {
                contentType(ContentType.Application.Json)
                setBody(dto)
            }
    }

}

/**
 * Page size shared with callers that page through getNumbers results, for example to tell whether
 * another page may exist.
 */
internal const val LIMIT_PER_PAGE_NUMBER = 20
