/*
 * Shows the prompt editing screen for an AI agent. It reads the instructions from the view model's
 * state and sends each edit back as an UpdatePrompt event. The text on screen therefore changes
 * only after that state round trip.
 */
package com.norravan.softphone.kmp.presentation.screens.ai.aiAgents

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.lifecycle.compose.collectAsStateWithLifecycle

@Composable
internal fun AiAgentPromptNewScreen(vm: AiAgentsVM, onNavigateBack: () -> Boolean = { false }) {
    // Collection pauses while the lifecycle is below STARTED, so state arrives only while the
    // screen is active.
    val viewState by vm.getState().collectAsStateWithLifecycle()
    val instructions = viewState.edit.instructions

    // Keyed on vm so the same lambda is kept across recompositions until the view model changes.
    val onPromptChange = remember(vm) { { value: String -> vm.obtainEvent(AiAgentsVMEvent.UpdatePrompt(value)) } }
    // The back callback's result is ignored here.
    val onBack = remember(onNavigateBack) { { onNavigateBack(); Unit } }

    AiAgentPromptContent(
        text = instructions,
        onTextChange = onPromptChange,
        onBack = onBack
    )
}
