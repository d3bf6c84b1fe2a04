package com.norravan.softphone.core_data.aicc.assistant

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Wrapper around the optional default agent, shaped as [AiccAgentNameDto].
 */
@Serializable
data class AiccDefaultAgentDto(
    @SerialName("agent")
    val agent: AiccAgentNameDto? = null,
)
