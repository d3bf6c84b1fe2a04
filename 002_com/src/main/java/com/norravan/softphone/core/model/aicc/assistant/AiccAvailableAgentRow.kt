package com.norravan.softphone.core.model.aicc.assistant

import kotlinx.serialization.Serializable

/**
 * One row of the available-agents list: an agent and its visibility.
 */
@Serializable
data class AiccAvailableAgentRow(
    val agent: String,
    /** The agent's visibility; empty when not given. */
    val visibility: String = "",
)
