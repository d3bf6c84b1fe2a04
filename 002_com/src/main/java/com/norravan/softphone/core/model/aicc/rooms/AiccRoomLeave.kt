package com.norravan.softphone.core.model.aicc.rooms

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 방 나가기 결과.
 */
@Serializable
data class AiccRoomLeave(
    @SerialName("roomId")
    val roomId: String = "",
    /** 아직 열려 있던 세션 ID 들. */
    @SerialName("sessionIds")
    val sessionIds: List<String> = emptyList(),
    /** 이미 닫혀 있던 세션 ID 들. */
    @SerialName("closedIds")
    val closedIds: List<String> = emptyList(),
)
