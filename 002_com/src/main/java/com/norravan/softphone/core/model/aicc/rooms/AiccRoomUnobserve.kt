package com.norravan.softphone.core.model.aicc.rooms

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// =============================================================================
// 옵저브 중단 결과 — 대상 방 id 와 방을 나갔는지 여부([left]).
// =============================================================================
@Serializable
internal data class AiccRoomUnobserve(
    @SerialName("roomId") val roomId: String = "",
    @SerialName("left") val left: Boolean = false,
)
