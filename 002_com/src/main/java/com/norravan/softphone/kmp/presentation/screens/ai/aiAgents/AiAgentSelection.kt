/*
 * Holds the user's current choices for an AI agent: the agent, its details, a number with its
 * forwards, call modes and voice.
 */
package com.norravan.softphone.kmp.presentation.screens.ai.aiAgents

import com.norravan.softphone.core.model.aiagent.AiAgent
import com.norravan.softphone.core.model.aiagent.AiAgentCallModes
import com.norravan.softphone.core.model.aiagent.AiAgentDetails
import com.norravan.softphone.core.model.aiagent.AiAgentVoice
import com.norravan.softphone.core.model.telephony.DidWithForwards

/**
 * Every field has a default, so AiAgentSelection() is a blank choice, and call modes start as just
 * NEVER, not an empty set.
 */
data class AiAgentSelection(
    val agent: AiAgent? = null,
    val details: AiAgentDetails? = null,
    val selectedDidWithForwards: DidWithForwards? = null,
    val selectedCallModes: Set<AiAgentCallModes> = setOf(AiAgentCallModes.NEVER),
    val selectedVoice: AiAgentVoice? = null
)
