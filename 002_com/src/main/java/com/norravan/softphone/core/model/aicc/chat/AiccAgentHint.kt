package com.norravan.softphone.core.model.aicc.chat

/**
 * A hint naming an Agent by its reference.
 */
data class AiccAgentHint(
    val agentRef: String,
)
