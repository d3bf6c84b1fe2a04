/*
 * Wraps a Ktor HttpClient to call a virtual PBX REST backend under baseUrl/api/protected. It reads
 * composite DIDs, SIP devices, phone and FMC numbers, SMS messages and SIM cards. It changes
 * unconditional forwarding, DID ownership and SIM card settings. Each method joins baseUrl to a
 * fixed path, marks the request as JSON and adds query parameters or a body; read methods then
 * decode the response with body() into their return type. The class holds only the client and
 * baseUrl, so calls need no particular order, and whether a non-success status throws depends on
 * how the client was configured.
 */
package com.norravan.softphone.core_data.network.vpbxApi

import com.norravan.softphone.core_data.network.vpbxApi.dto.CallerIdDiversionUncondForwardDto
import com.norravan.softphone.core_data.network.vpbxApi.dto.DevicesResponse
import com.norravan.softphone.core_data.network.vpbxApi.dto.DtoBaseUser
import com.norravan.softphone.core_data.network.vpbxApi.dto.GetCompositeDidsResponse
import com.norravan.softphone.core_data.network.vpbxApi.dto.GetFmcNumbersResponse
import com.norravan.softphone.core_data.network.vpbxApi.dto.GetPhoneNumbersResponse
import com.norravan.softphone.core_data.network.vpbxApi.dto.GetSimCardsDidsResponse
import com.norravan.softphone.core_data.network.vpbxApi.dto.GetSimCardsResponse
import com.norravan.softphone.core_data.network.vpbxApi.dto.GetSmsResponse
import com.norravan.softphone.core_data.network.vpbxApi.dto.SmartFeaturesForCompositeDidDto
import com.norravan.softphone.core_data.network.vpbxApi.dto.UncondForwardDto
import com.norravan.softphone.core_data.network.vpbxApi.dto.UncondForwardTargetDto
import com.norravan.softphone.core_data.network.vpbxApi.dto.UpdateSimCardDto
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.delete
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.patch
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType

/**
 * baseUrl is joined to each path by plain string templating, so a trailing slash in baseUrl yields
 * a double slash in every request URL.
 */
class VPBXApi (
    private val client: HttpClient,
    private val baseUrl: String
) {

    /**
     * The type query parameter is always sent as "common"; filter is added only when non-null, so
     * the default call sends just type=common.
     */
    suspend fun getCompositeDids(
        filter: String? = null
    ): GetCompositeDidsResponse {
        return client.get("$baseUrl/api/protected/phone/composite-dids") {
            contentType(ContentType.Application.Json)
            parameter("type", "common")
            filter?.let { parameter("filter", it) }
        }.body()
    }

    /**
     * Each entry of filters and fields becomes its own repeated query parameter with the same
     * name, so the default fields list sends eleven fields= pairs. A null filters sends no filter
     * parameter, and an empty fields list sends no fields parameter at all.
     */
    suspend fun getSipDevicesForAccount(
        filters: List<String>? = null,
        fields: List<String> = listOf(
            "id",
            "name",
            "secret",
            "outboundDid",
            "intNumberName",
            "server",
            "usageType",
            "product",
            "phoneId",
            "fmcId",
            "vpbxId"
        )
    ): DevicesResponse {
        return client.get("$baseUrl/api/protected/equipment/devices") {
            contentType(ContentType.Application.Json)

            filters?.forEach { parameter("filter", it) }
            fields.forEach { parameter("fields", it) }
        }.body()
    }

    /**
     * Unlike getSipDevicesForAccount, filter is a single required value here; fields is still
     * expanded into one repeated fields parameter per entry.
     */
    suspend fun getPhoneNumbers(
        vpbxId: String,
        filter: String,
        fields: List<String>
    ): GetPhoneNumbersResponse {
        return client.get("$baseUrl/api/protected/vpbx/phone-numbers") {
            contentType(ContentType.Application.Json)
            parameter("vpbxId", vpbxId)
            parameter("filter", filter)
            fields.forEach { parameter("fields", it) }
        }.body()
    }

    /**
     * Same request shape as getPhoneNumbers, differing only in path and response type.
     */
    suspend fun getFmcNumbers(
        vpbxId: String,
        filter: String,
        fields: List<String>
    ): GetFmcNumbersResponse {
        return client.get("$baseUrl/api/protected/vpbx/fmc-numbers") {
            contentType(ContentType.Application.Json)
            parameter("vpbxId", vpbxId)
            parameter("filter", filter)
            fields.forEach { parameter("fields", it) }
        }.body()
    }

    /**
     * didId is placed into the path as given, without escaping.
     */
    suspend fun getSmartFeatures(
        didId: String,
    ): SmartFeaturesForCompositeDidDto {
        return client.get("$baseUrl/api/protected/phone/composite-dids/$didId/smart-features") {
            contentType(ContentType.Application.Json)
        }.body()
    }

    /**
     * The response is not read, so the method returns Unit once the request completes.
     */
    suspend fun removeTargetFromUncondForward(
        didId: String,
        targetId: String,
    ) {
        client.delete("$baseUrl/api/protected/phone/composite-dids/$didId/smart-features/forwards/uncond/targets/$targetId") {
            contentType(ContentType.Application.Json)
        }
    }

    /**
     * POSTs the new target to the targets collection of the DID; the created target is not
     * returned.
     */
    suspend fun addTargetForUncondForward(
        dto: UncondForwardTargetDto,
        didId: String,
    ) {
        client.post("$baseUrl/api/protected/phone/composite-dids/$didId/smart-features/forwards/uncond/targets") {
            contentType(ContentType.Application.Json)
            setBody(dto)
        }
    }

    /**
     * Sends only what dto carries as a PATCH to one target, addressed by didId and targetId.
     */
    suspend fun updateTargetForUncondForward(
        dto: UncondForwardTargetDto,
        didId: String,
        targetId: String
    ) {
        client.patch("$baseUrl/api/protected/phone/composite-dids/$didId/smart-features/forwards/uncond/targets/$targetId") {
            contentType(ContentType.Application.Json)
            setBody(dto)
        }
    }

    /**
     * Shares its endpoint with setCallerIdDiversionUncondForward; only the body type differs, so
     * both PATCH the same unconditional forward resource.
     */
    suspend fun toggleUncondForward(
        dto: UncondForwardDto,
        didId: String
    ) {
        client.patch("$baseUrl/api/protected/phone/composite-dids/$didId/smart-features/forwards/uncond") {
            contentType(ContentType.Application.Json)
            setBody(dto)
        }
    }

    suspend fun setCallerIdDiversionUncondForward(
        dto: CallerIdDiversionUncondForwardDto,
        didId: String
    ){
        client.patch("$baseUrl/api/protected/phone/composite-dids/$didId/smart-features/forwards/uncond") {
            contentType(ContentType.Application.Json)
            setBody(dto)
        }
    }

    /**
     * PATCHes the composite DID itself rather than its smart features, using the base user
     * payload.
     */
    suspend fun setDidNumberToUser(
        dto: DtoBaseUser,
        didId: String
    ){
        client.patch("$baseUrl/api/protected/phone/composite-dids/$didId") {
            contentType(ContentType.Application.Json)
            setBody(dto)
        }
    }

    /**
     * The bracketed name phoneNumbers[] is sent once with a single number, and the period bounds
     * are passed through as strings without parsing.
     */
    suspend fun getSmsMessages(
        periodStart: String,
        periodEnd: String,
        phoneNumber: String,
    ): GetSmsResponse {
        return client.get("$baseUrl/api/protected/phone/sms-messages") {
            contentType(ContentType.Application.Json)
            parameter("periodStart", periodStart)
            parameter("periodEnd", periodEnd)
            parameter("phoneNumbers[]", phoneNumber)
        }.body()
    }
    /**
     * Pages by limit and offset, defaulting to the first 200 cards; with the default limit, the
     * next page is fetched with offset 200.
     */
    suspend fun getSimCards(
        limit: Int = 200,
        offset: Int = 0
    ):GetSimCardsResponse{
        return client.get("$baseUrl/api/protected/phone/sim-cards"){
            contentType(ContentType.Application.Json)
            parameter("limit", limit)
            parameter("offset", offset)
        }.body()
    }
    /**
     * Sends its default field list as five repeated fields parameters, like
     * getSipDevicesForAccount.
     */
    suspend fun getAvailableSimCardsDids(
        fields: List<String> = listOf(
            "id",
            "did",
            "didFormatted",
            "baseUser",
            "regionId"
        )
    ):GetSimCardsDidsResponse{
        return client.get("$baseUrl/api/protected/phone/sim-cards/dids"){
            contentType(ContentType.Application.Json)
            fields.forEach { parameter("fields", it) }
        }.body()
    }
    /**
     * PATCHes the SIM card addressed by simCardId and discards the response.
     */
    suspend fun updateSimCard(
        simCardId: String,
        dto: UpdateSimCardDto
    ){
        client.patch("$baseUrl/api/protected/phone/sim-cards/$simCardId"){
            contentType(ContentType.Application.Json)
            setBody(dto)
        }
    }

}
