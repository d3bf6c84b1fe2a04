/*
 * Shows the voice picker for the agent being edited. State is collected from AiAgentsVM with
 * lifecycle awareness, while the search query lives only in local saveable state. The voice list,
 * the edited agent's voice id and remembered callbacks go to AiAgentVoiceContent, which does the
 * rendering.
 */
package com.norravan.softphone.kmp.presentation.screens.ai.aiAgents

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.norravan.softphone.core.model.aiagent.AiAgentVoice

@Composable
fun AiAgentVoiceScreen(
    vm: AiAgentsVM,
    onNavigateBack: () -> Boolean,
) {
    val viewState by vm.getState().collectAsStateWithLifecycle()
    // The query text is kept here rather than in the view model, and rememberSaveable keeps it
    // across configuration changes.
    val queryState = rememberSaveable { mutableStateOf("") }
    val supportedVoices = viewState.supportedVoices
    val selectedVoiceId = viewState.edit.voice?.id
    val onQueryChange = remember(queryState) { { value: String -> queryState.value = value } }
    // Picking a voice stores it in the edited agent and closes the screen
    val onVoiceSelect: (AiAgentVoice?) -> Unit =
        remember(vm, onNavigateBack) {
            { voice: AiAgentVoice? ->
                vm.obtainEvent(AiAgentsVMEvent.SelectVoice(voice))
                onNavigateBack()
            }
        }
    // Adapts the Boolean-returning navigation callback to the Unit signature the content expects,
    // discarding its result.
    val onBack: () -> Unit = remember(onNavigateBack) { { onNavigateBack() } }

    AiAgentVoiceContent(
        voices = supportedVoices,
        selectedVoiceId = selectedVoiceId,
        query = queryState.value,
        onQueryChange = onQueryChange,
        onPick = onVoiceSelect,
        onBack = onBack,
    )
}
