package com.norravan.softphone.core_data.aicc.assistant

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** One agent of an agent list: its mention ref and display name. */
@Serializable
data class AiccAgentNameDto(
    @SerialName("ref")
    val ref: String = "",
    @SerialName("name")
    val name: String = "",
)

/** An agent list reply (AI agents or external agents). */
@Serializable
data class AiccAgentListDto(
    @SerialName("agents")
    val agents: List<AiccAgentNameDto> = emptyList(),
)
