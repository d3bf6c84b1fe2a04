package com.norravan.softphone.core.model.aicc.email

import kotlinx.serialization.Serializable

// ---- 회신 이력 -----------------------------------------------------------

@Serializable
data class AiccEmailThread(
    val threadId: String = "",
    val emails: List<AiccEmailThreadItem> = emptyList(),
)
