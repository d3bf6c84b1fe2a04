/*
 * Wraps one Ktor HttpClient with one suspend method per mobile backend endpoint, each building its
 * URL from baseUrl plus a fixed /protected/api path. Lookups are sent as GET with query
 * parameters. Device and forwarding changes are sent as POST, with a DTO serialized as the JSON
 * body. The typed methods decode the reply with body(), which infers the target type from the
 * declared return type, while checkAuthRaw hands back the undecoded response. The methods share no
 * state beyond the client and base URL, so no call order is required.
 */
package com.norravan.softphone.core_data.network.apiMobile

import com.norravan.softphone.core_data.network.apiMobile.dto.CheckAuthResponse
import com.norravan.softphone.core_data.network.apiMobile.dto.CheckMcnNumberResponse
import com.norravan.softphone.core_data.network.apiMobile.dto.CreateUserDeviceDto
import com.norravan.softphone.core_data.network.apiMobile.dto.DeactivateUserDeviceBody
import com.norravan.softphone.core_data.network.apiMobile.dto.DeactivateUserDeviceResponse
import com.norravan.softphone.core_data.network.apiMobile.dto.GetBestSubscriptionsResponse
import com.norravan.softphone.core_data.network.apiMobile.dto.GetCountriesResponse
import com.norravan.softphone.core_data.network.apiMobile.dto.GetDidsWithForwardsResponse
import com.norravan.softphone.core_data.network.apiMobile.dto.GetPricesResponse
import com.norravan.softphone.core_data.network.apiMobile.dto.GetSumsubTokenResponse
import com.norravan.softphone.core_data.network.apiMobile.dto.GetVoipPriceResponse
import com.norravan.softphone.core_data.network.apiMobile.dto.RegisterDeviceResponse
import com.norravan.softphone.core_data.network.apiMobile.dto.RemoveDeviceDto
import com.norravan.softphone.core_data.network.apiMobile.dto.RemoveDeviceResponse
import com.norravan.softphone.core_data.network.apiMobile.dto.SetForwardToAiAgentBody
import com.norravan.softphone.core_data.network.apiMobile.dto.SetForwardToAiAgentResponse
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.contentType

/**
 * baseUrl is joined to each path by plain string interpolation, so a value ending in '/' would put
 * a doubled slash into every request URL.
 */
class ApiMobile(
    private val client: HttpClient,
    private val baseUrl: String,
) {
    /**
     * Sends the phone string unchanged as the "number" query parameter, and every method here also
     * declares a JSON content type, even for GET requests that carry no body.
     */
    suspend fun checkMcnNumber(phone: String): CheckMcnNumberResponse {
        val response = client.get("$baseUrl/protected/api/nnp/checkMcnNumber") {
            contentType(ContentType.Application.Json)
            parameter("number", phone)
        }

        // body() picks CheckMcnNumberResponse from the return type, so changing the return type
        // also changes how the reply is decoded.
        return response.body()
    }

    suspend fun getCountries(): GetCountriesResponse {
        val response = client.get("$baseUrl/protected/api/roaming/countries") {
            contentType(ContentType.Application.Json)
        }
        return response.body()
    }

    /**
     * The Int arguments are turned into text for the query string, so from = 7 and to = 12 are
     * sent as from=7&to=12.
     */
    suspend fun getPrices(from: Int, to: Int): GetPricesResponse {
        val response = client.get("$baseUrl/protected/api/roaming/getPrices") {
            contentType(ContentType.Application.Json)
            parameter("from", from)
            parameter("to", to)
        }
        return response.body()
    }

    suspend fun getVoipPrice(from: String, to: String): GetVoipPriceResponse {
        val response = client.get("$baseUrl/protected/api/getVoipPrice") {
            contentType(ContentType.Application.Json)
            parameter("from", from)
            parameter("to", to)
        }
        return response.body()
    }

    /**
     * Posts the whole CreateUserDeviceDto as the JSON request body, and the reply is decoded as
     * RegisterDeviceResponse.
     */
    suspend fun registerDevice(params: CreateUserDeviceDto): RegisterDeviceResponse {
        val response = client.post("$baseUrl/protected/api/device/createUserDevice") {
            contentType(ContentType.Application.Json)
            setBody(params)
        }
        return response.body()
    }

    suspend fun removeDevice(params: RemoveDeviceDto): RemoveDeviceResponse {
        // Unlike createUserDevice and deactivateUserDevice, this path has no /device segment.
        val response = client.post("$baseUrl/protected/api/removeDevice") {
            contentType(ContentType.Application.Json)
            setBody(params)
        }
        return response.body()
    }

    suspend fun deactivateUserDevice(params: DeactivateUserDeviceBody): DeactivateUserDeviceResponse {
        val response = client.post("$baseUrl/protected/api/device/deactivateUserDevice") {
            contentType(ContentType.Application.Json)
            setBody(params)
        }
        return response.body()
    }

    suspend fun checkAuth(): CheckAuthResponse {
        val response = client.get("$baseUrl/protected/api/checkAuth") {
            contentType(ContentType.Application.Json)
        }
        return response.body()
    }

    /**
     * Calls the same endpoint as checkAuth but skips decoding, so the caller can read the status
     * or headers and decide how to parse the reply.
     */
    suspend fun checkAuthRaw(): HttpResponse {
        return client.get("$baseUrl/protected/api/checkAuth") {
            contentType(ContentType.Application.Json)
        }
    }

    suspend fun getSumsubToken(contragentId: String): GetSumsubTokenResponse {
        val response = client.get("$baseUrl/protected/api/sumsub/getToken") {
            contentType(ContentType.Application.Json)
            parameter("contragentId", contragentId)
        }
        return response.body()
    }

    /**
     * With the default null, no priceType parameter is added at all, so the request carries no
     * query string.
     */
    suspend fun getBestSubscriptions(priceType: String? = null): GetBestSubscriptionsResponse {
        val response = client.get("$baseUrl/protected/api/roaming/getBestSubscriptions") {
            contentType(ContentType.Application.Json)
            priceType?.let { parameter("priceType", it) }
        }
        return response.body()
    }

    suspend fun getDidsWithForwards(): GetDidsWithForwardsResponse {
        val response = client.get("$baseUrl/protected/api/telephony/getDidsWithForwards") {
            contentType(ContentType.Application.Json)
        }
        return response.body()
    }

    /**
     * Posts the given SetForwardToAiAgentBody as JSON, the only write call here that is not under
     * the device paths.
     */
    suspend fun setForwardToAiAgent(body: SetForwardToAiAgentBody): SetForwardToAiAgentResponse {
        val response = client.post("$baseUrl/protected/api/telephony/setForwardToAiAgent") {
            contentType(ContentType.Application.Json)
            setBody(body)
        }
        return response.body()
    }
}
