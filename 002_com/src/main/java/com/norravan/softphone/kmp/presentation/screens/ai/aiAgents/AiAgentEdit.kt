/*
 * Holds the editable fields of an AI agent as one value. By default it is a blank agent with call
 * mode NEVER and no number or voice.
 */
package com.norravan.softphone.kmp.presentation.screens.ai.aiAgents

import com.norravan.softphone.core.model.aiagent.AiAgentCallModes
import com.norravan.softphone.core.model.aiagent.AiAgentVoice
import com.norravan.softphone.core.model.telephony.DidWithForwards

/**
 * Every field is read-only, so each edit builds a new instance with copy().
 */
data class AiAgentEdit(
    val name: String = "",
    val description: String = "",
    val instructions: String = "",
    val didWithForwards: DidWithForwards? = null,
    val callModes:  Set<AiAgentCallModes> = setOf(AiAgentCallModes.NEVER),
    val voice: AiAgentVoice? = null,
    val isCreateMode: Boolean = false,
)
