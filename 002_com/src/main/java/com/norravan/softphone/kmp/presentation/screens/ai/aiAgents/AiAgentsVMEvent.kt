/*
 * Defines the closed set of events sent to the AI agents view model. Objects with no payload
 * signal init, reset, showcase and navigation steps, while data classes carry edited text or a
 * chosen agent, call mode, number with forwards, or voice.
 */
package com.norravan.softphone.kmp.presentation.screens.ai.aiAgents

import com.norravan.softphone.core.model.aiagent.AiAgent
import com.norravan.softphone.core.model.aiagent.AiAgentCallModes
import com.norravan.softphone.core.model.aiagent.AiAgentVoice
import com.norravan.softphone.core.model.telephony.DidWithForwards

/**
 * Being sealed, a `when` used as an expression over these events must cover every subclass.
 */
sealed class AiAgentsVMEvent {
    data object Init : AiAgentsVMEvent()
    data object CreateNewAgent : AiAgentsVMEvent()
    data object ResetNotification : AiAgentsVMEvent()
    data object ResetAgentState : AiAgentsVMEvent()
    data object LaunchShowcase : AiAgentsVMEvent()
    data object NavigateBackHandled : AiAgentsVMEvent()
    data class UpdateAgentName(val text: String) : AiAgentsVMEvent()
    data class UpdateAgentDescription(val text: String) : AiAgentsVMEvent()
    data class UpdatePrompt(val text: String) : AiAgentsVMEvent()
    data object SaveAgent : AiAgentsVMEvent()
    data class SelectAgent(val agent: AiAgent) : AiAgentsVMEvent()
    data class ToggleAiAgentCallMode(val mode: AiAgentCallModes) : AiAgentsVMEvent()
    data class SelectDidWithForwards(val didWithForwards: DidWithForwards) : AiAgentsVMEvent()
    /**
     * The voice is nullable, so this event can also carry no voice at all.
     */
    data class SelectVoice(val voice: AiAgentVoice?) : AiAgentsVMEvent()
}
