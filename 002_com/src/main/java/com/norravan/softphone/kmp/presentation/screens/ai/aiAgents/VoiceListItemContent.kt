package com.norravan.softphone.kmp.presentation.screens.ai.aiAgents

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.norravan.softphone.core.model.aiagent.AiAgentVoice

// Item content for the voice list: one card per voice, selected when its id matches
// [selectedVoiceId]; the click callback is remembered per selection state, callback and voice.
class VoiceListItemContent(
    private val items: List<Any?>,
    private val selectedVoiceId: String?,
    private val onPick: (AiAgentVoice) -> Unit,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // Every item must be an AiAgentVoice, or this cast throws.
        val voice = items[index] as AiAgentVoice
        val selected = voice.id == selectedVoiceId
        // VoicePickAction holds selected, so selected keys remember; otherwise the card would act
        // on its old selection state.
        AiAgentCard(
            title = voice.name,
            onClick = remember(selected, onPick, voice) { VoicePickAction(selected, onPick, voice) },
            selected = selected,
        )
    }
}
