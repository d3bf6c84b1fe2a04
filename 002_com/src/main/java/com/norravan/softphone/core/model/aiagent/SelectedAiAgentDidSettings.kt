/*
 * Immutable record tying a did and its didId to an agentId and a list of call modes.
 */
package com.norravan.softphone.core.model.aiagent

import androidx.compose.runtime.Immutable

@Immutable
data class SelectedAiAgentDidSettings(
    val didId: String,
    val did: String,
    val modes: List<AiAgentCallModes>,
    val agentId: String,
)
