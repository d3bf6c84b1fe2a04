/*
 * Holds one call-mode update: a DID, its id, the modes and the agent id.
 */
package com.norravan.softphone.core.useCase.aiagent

import com.norravan.softphone.core.model.aiagent.AiAgentCallModes

data class SetAiAgentCallModeParam(
    val didId: String,
    val did: String,
    val modes: List<AiAgentCallModes>,
    val agentId: String,
)
