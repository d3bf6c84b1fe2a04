/*
 * Wraps two network clients, VPBXApi and ApiMobile, behind the TelephonyRepository interface, so
 * that each method makes one remote call and hands back a Kotlin Result. Responses are turned into
 * domain models by the mapper extensions before being wrapped in success. Errors are handled in
 * three ways. Some methods catch only IOException and replace it with a bare "failed" exception.
 * The runCatching methods and getSimCards keep the original exception. The two ApiMobile calls
 * also treat a false ok flag in the response as a failure. The class keeps no state of its own
 * beyond the two clients.
 */
package com.norravan.softphone.core_data.repository

import com.norravan.softphone.core.model.simCard.SimCard
import com.norravan.softphone.core.model.simCard.SimCardDid
import com.norravan.softphone.core.model.telephony.CompositeDid
import com.norravan.softphone.core.model.telephony.DidWithForwards
import com.norravan.softphone.core.model.telephony.OutboundDidRouteInfo
import com.norravan.softphone.core.model.telephony.SmartFeaturesForCompositeDid
import com.norravan.softphone.core.repository.TelephonyRepository
import com.norravan.softphone.core_data.mappers.toCompositeDidEntityDomain
import com.norravan.softphone.core_data.mappers.toDidWithForwardsDomain
import com.norravan.softphone.core_data.mappers.toOutboundDidRouteInfo
import com.norravan.softphone.core_data.mappers.toSimCardDomain
import com.norravan.softphone.core_data.mappers.toSimCardDidDomain
import com.norravan.softphone.core_data.mappers.toSmartFeaturesForCompositeDidDomain
import com.norravan.softphone.core_data.network.apiMobile.ApiMobile
import com.norravan.softphone.core_data.network.apiMobile.dto.SetForwardToAiAgentBody
import com.norravan.softphone.core_data.network.vpbxApi.VPBXApi
import com.norravan.softphone.core_data.network.vpbxApi.dto.CallerIdDiversionUncondForwardDto
import com.norravan.softphone.core_data.network.vpbxApi.dto.DtoBaseUser
import com.norravan.softphone.core_data.network.vpbxApi.dto.UncondForwardDto
import com.norravan.softphone.core_data.network.vpbxApi.dto.UncondForwardTargetDto
import com.norravan.softphone.core_data.network.vpbxApi.dto.UpdateSimCardDto
import java.io.IOException

/**
 * Both clients are supplied from outside and used as they are; the class never creates or replaces
 * them.
 */
class TelephonyRepositoryImpl(
    private val vpbxApi: VPBXApi,
    private val apiMobile: ApiMobile
) : TelephonyRepository {

    override suspend fun getCompositeDidsByUser(userId: String): Result<List<CompositeDid>> {
        return try {
            // The backslash makes the dollar sign literal, so for userId "42" the filter becomes
            // baseUser||$eq||42.
            val filter = "baseUser||\$eq||$userId"

            // An empty data list from the server gives a success holding an empty list, not a
            // failure.
            val result = vpbxApi.getCompositeDids(filter).data.map { it.toCompositeDidEntityDomain() }

            Result.success(result)
        } catch (e: IOException) {
            Result.failure(Exception("failed"))
        }
    }

    /**
     * Получает список номеров с исходящей связью.
     */
    override suspend fun getPhoneNumbers(
        vpbxId: String,
        filter: String,
        fields: List<String>
    ): Result<List<OutboundDidRouteInfo>> = runCatching {
        // runCatching turns any throwable into a failure that keeps the original exception, unlike
        // the try blocks elsewhere in this class.
        vpbxApi.getPhoneNumbers(vpbxId, filter, fields)
            .data.map { it.toOutboundDidRouteInfo() }
    }

    /**
     * Получает список FMC-номеров.
     */
    override suspend fun getFmcNumbers(
        vpbxId: String,
        filter: String,
        fields: List<String>
    ): Result<List<OutboundDidRouteInfo>> = runCatching {
        vpbxApi.getFmcNumbers(vpbxId, filter, fields)
            .data.map { it.toOutboundDidRouteInfo() }
    }
    override suspend fun getSmartFeaturesForCompositeDid(didId: String): Result<SmartFeaturesForCompositeDid> {
        return try {
            // The call and the mapping sit inside the same try, but only an IOException from
            // either one becomes a failure.
            Result.success(vpbxApi.getSmartFeatures(didId).toSmartFeaturesForCompositeDidDomain())
        } catch (e: IOException) {
            Result.failure(Exception("failed"))
        }
    }

    override suspend fun removeTargetFromUncondForward(
        didId: String,
        targetId: String
    ): Result<Unit> {
        return try {
            // Whatever the call returns is ignored, so success only means no exception was thrown.
            vpbxApi.removeTargetFromUncondForward(didId, targetId)
            Result.success(Unit)
        } catch (e: IOException) {
            Result.failure(Exception("failed"))
        }
    }

    override suspend fun getAvailableSimCardsDids(): Result<List<SimCardDid>> = runCatching {
        vpbxApi.getAvailableSimCardsDids().data.map { it.toSimCardDidDomain() }
    }

    override suspend fun addTargetToUncondForward(
        didId: String,
        target: String
    ): Result<Unit> {
        return try {
            // Adding and updating a target send the same body. The update call also addresses the
            // existing entry by targetId.
            val requestObj = UncondForwardTargetDto(target)
            vpbxApi.addTargetForUncondForward(requestObj, didId)
            Result.success(Unit)
        } catch (e: IOException) {
            Result.failure(Exception("failed"))
        }
    }

    override suspend fun updateTargetToUncondForward(
        didId: String,
        targetId: String,
        target: String
    ): Result<Unit> {
        return try {
            val requestObj = UncondForwardTargetDto(target)
            vpbxApi.updateTargetForUncondForward(requestObj, didId, targetId)
            Result.success(Unit)
        } catch (e: IOException) {
            Result.failure(Exception("failed"))
        }
    }

    override suspend fun toggleUncondForward(
        didId: String,
        enabled: Boolean
    ): Result<Unit> {
        return try {
            // The same call both enables and disables forwarding. The enabled flag in the body
            // decides which.
            vpbxApi.toggleUncondForward(UncondForwardDto(enabled), didId)
            Result.success(Unit)
        } catch (e: IOException) {
            Result.failure(Exception("failed"))
        }
    }

    override suspend fun setCallerIdDiversionForUncondForward(
        didId: String
    ): Result<Unit> {
        return try {
            // The body is built with no arguments, so this method takes only the DID id.
            vpbxApi.setCallerIdDiversionUncondForward(CallerIdDiversionUncondForwardDto(), didId)
            Result.success(Unit)
        } catch (e: IOException) {
            Result.failure(Exception("failed"))
        }
    }


    override suspend fun getSimCards(
        limit: Int,
        offset: Int
    ): Result<List<SimCard>> {
        return try {
            // limit and offset are passed straight to the API for paging. Any Exception, not just
            // IOException, is caught and returned as it is.
            val result = vpbxApi.getSimCards(limit, offset).data.map { it.toSimCardDomain() }

            Result.success(result)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override suspend fun setDidNumberToUser(
        didId: String,
        baseUserId: String
    ): Result<Unit> {
        return try {
            vpbxApi.setDidNumberToUser(DtoBaseUser(baseUserId), didId)

            Result.success(Unit)
        } catch (e: IOException) {
            Result.failure(Exception("failed"))
        }
    }

    override suspend fun updateSimCard(
        simCardId: String,
        didId: String
    ): Result<Unit> = runCatching {
        // The success carries Unit whatever the API call gives back.
        vpbxApi.updateSimCard(simCardId, UpdateSimCardDto(didId))
    }

    override suspend fun getDidsWithForwards(): Result<List<DidWithForwards>> = runCatching {
        val response = apiMobile.getDidsWithForwards()
        // The result list is read and mapped only when ok is true.
        if (response.ok) {
            response.result.map { it.toDidWithForwardsDomain() }
        } else {
            // This exception is caught by runCatching at once and returned as the failure.
            throw Exception("failed")
        }
    }

    override suspend fun setForwardToAiAgent(
        didId: String, 
        aiAgentId: String, 
        types: List<String>?
    ): Result<Unit> = runCatching {
        val response = apiMobile.setForwardToAiAgent(
            SetForwardToAiAgentBody(didId, aiAgentId, types)
        )
        if (!response.ok) {
            // The server's message is used when it is present; a null message falls back to
            // "failed".
            throw Exception(response.message ?: "failed")
        }
    }
}
