package com.norravan.softphone.core.model.aicc.rooms

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Single room entry: room id and the membership in that room.
 */
@Serializable
data class AiccRoomEntry(
    @SerialName("roomId")
    val roomId: String = "",
    @SerialName("membership")
    @Serializable(with = AiccMembershipSerializer::class)
    val membership: AiccMembership = AiccMembership.UNRECOGNIZED,
)
