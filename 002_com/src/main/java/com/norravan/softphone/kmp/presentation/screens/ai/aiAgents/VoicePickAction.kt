package com.norravan.softphone.kmp.presentation.screens.ai.aiAgents

import com.norravan.softphone.core.model.aiagent.AiAgentVoice

// Click callback for a voice card: forwards [onPick] only when
// the card isn't already selected.
internal class VoicePickAction(
    private val selected: Boolean,
    private val onPick: (AiAgentVoice) -> Unit,
    private val voice: AiAgentVoice,
) : () -> Unit {
    override fun invoke() {
        // An already-selected card ignores clicks, so onPick fires only for a different voice.
        if (!selected) onPick(voice)
    }
}
