package com.norravan.softphone.core.model.aicc.rooms

/** An operator group of the signed-in operator, as the rooms list filters by it. */
data class AiccRoomGroup(
    val id: String,
    val name: String,
)
