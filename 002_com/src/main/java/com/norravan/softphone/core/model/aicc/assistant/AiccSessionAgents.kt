package com.norravan.softphone.core.model.aicc.assistant

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Agents of a session together with the available Agents.
 */
@Serializable
data class AiccSessionAgents(
    @SerialName("agents")
    val agents: List<AiccSessionAgentRow> = emptyList(),
    @SerialName("available")
    val available: List<AiccAvailableAgentRow> = emptyList(),
)
