package com.norravan.softphone.core.model.aicc.rooms

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 방 레벨 채널 액세스 — log/analysis 값(둘 다 선택).
 */
@Serializable
data class AiccFeeds(
    @SerialName("log") val log: String? = null,
    @SerialName("analysis") val analysis: String? = null,
)
