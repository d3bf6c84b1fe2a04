package com.norravan.softphone.core.model.aicc.rooms

import kotlinx.serialization.Serializable

/** One participant in a room member list. */
@Serializable
data class AiccRoomMember(
    val userId: String,
    // Optional display name; null when the server sends none.
    val name: String? = null,
)
