package com.norravan.softphone.core.model.aicc.assistant

import kotlinx.serialization.Serializable

/**
 * One row in a session's agent set: an agent, its visibility and whether it is active.
 */
@Serializable
data class AiccSessionAgentRow(
    val agent: String,
    /** The agent's visibility; empty when not given. */
    val visibility: String = "",
    /** Whether the agent is active. */
    val active: Boolean = false,
)
