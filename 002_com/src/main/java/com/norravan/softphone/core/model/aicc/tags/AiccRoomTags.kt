package com.norravan.softphone.core.model.aicc.tags

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Tag ids attached to one room. */
@Serializable
data class AiccRoomTags(
    @SerialName("roomId") val roomId: String,
    @SerialName("tagIds") val tagIds: List<String> = emptyList(),
)
