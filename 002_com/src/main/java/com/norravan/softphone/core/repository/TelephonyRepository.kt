/*
 * Declares suspend calls, each returning kotlin Result, for composite DIDs per user, phone and FMC
 * number lookups per vpbx, unconditional-forward targets on a DID, SIM cards and their DIDs,
 * assigning a DID to a user, and forwarding a DID to an AI agent.
 */
package com.norravan.softphone.core.repository

import com.norravan.softphone.core.model.simCard.SimCard
import com.norravan.softphone.core.model.simCard.SimCardDid
import com.norravan.softphone.core.model.telephony.CompositeDid
import com.norravan.softphone.core.model.telephony.DidWithForwards
import com.norravan.softphone.core.model.telephony.OutboundDidRouteInfo
import com.norravan.softphone.core.model.telephony.SmartFeaturesForCompositeDid
import kotlin.Result
import kotlin.Unit

/**
 * Composite DIDs and uncond forwards (smart-features UI).
 */
interface TelephonyRepository {
    // Composite DIDs
    suspend fun getCompositeDidsByUser(userId: String): Result<List<CompositeDid>>
    /**
     * Takes the same vpbxId, filter string and field list as getFmcNumbers and returns the same
     * OutboundDidRouteInfo list.
     */
    suspend fun getPhoneNumbers(
        vpbxId: String,
        filter: String,
        fields: List<String>
    ): Result<List<OutboundDidRouteInfo>>
    suspend fun getFmcNumbers(
        vpbxId: String,
        filter: String,
        fields: List<String>
    ): Result<List<OutboundDidRouteInfo>>

    suspend fun getSmartFeaturesForCompositeDid(didId: String): Result<SmartFeaturesForCompositeDid>
    /**
     * Remove and update address an existing target by targetId. Add takes only the new target
     * string.
     */
    suspend fun removeTargetFromUncondForward(didId: String,targetId: String): Result<Unit>
    suspend fun addTargetToUncondForward(didId: String,target: String): Result<Unit>
    suspend fun updateTargetToUncondForward(didId: String,targetId: String, target: String): Result<Unit>
    /**
     * Sets the forward state with an explicit Boolean rather than flipping it.
     */
    suspend fun toggleUncondForward(didId: String, enabled: Boolean): Result<Unit>
    /**
     * Takes only the DID id and no value to set.
     */
    suspend fun setCallerIdDiversionForUncondForward(didId: String): Result<Unit>
    /**
     * Defaults to a limit of 200 and an offset of 0. Larger sets need further calls with a higher
     * offset.
     */
    suspend fun getSimCards(
        limit: Int = 200,
        offset: Int = 0
    ): Result<List<SimCard>>
    suspend fun getAvailableSimCardsDids(): Result<List<SimCardDid>>
    /**
     * Pairs one SIM card id with one DID id.
     */
    suspend fun updateSimCard(simCardId: String,didId: String): Result<Unit>
    suspend fun setDidNumberToUser(
        didId: String,
        baseUserId: String
    ): Result<Unit>
    suspend fun getDidsWithForwards(): Result<List<DidWithForwards>>
    /**
     * types is a nullable list, so callers may pass no types at all.
     */
    suspend fun setForwardToAiAgent(
        didId: String,
        aiAgentId: String,
        types: List<String>?
    ): Result<Unit>
}
