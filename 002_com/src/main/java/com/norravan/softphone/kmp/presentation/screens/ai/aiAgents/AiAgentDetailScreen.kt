/*
 * Renders an AI agent editor in two forms: a routed screen that hands prompt and voice editing to
 * navigation callbacks, and an embedded pane that swaps prompt and voice views in place. Both go
 * through a private host that reads the view model's state, turns user actions into view-model
 * events and shows the number and call-mode pickers as adaptive sheets. When the state sets
 * shouldNavigateBack, the host runs its finish callback and then sends NavigateBackHandled to
 * clear the flag.
 */
package com.norravan.softphone.kmp.presentation.screens.ai.aiAgents

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.norravan.softphone.core.model.aiagent.AiAgentVoice
import com.norravan.softphone.kmp.presentation.ToastNotificationResolver
import com.norravan.softphone.kmp.presentation.screens.showcase.SuperAppAdaptiveSheet

@Composable
fun AiAgentDetailScreen(
    vm: AiAgentsVM,
    onNavigateToPrompt: () -> Unit,
    onNavigateToVoice: () -> Unit,
    onNavigateBack: () -> Boolean
) {
    // Back and finish both call onNavigateBack and drop its Boolean result, because the host's
    // callbacks return Unit; toasts use the host's default of being resolved here.
    AiAgentEditorHost(
        vm = vm,
        onBack = { onNavigateBack() },
        onFinished = { onNavigateBack() },
        onOpenPrompt = onNavigateToPrompt,
        onOpenVoice = onNavigateToVoice,
    )
}

/**
 * Embedded agent editor. Sub-routes (prompt/voice) swap in place of the
 * editor instead of pushing a stack.
 */
@Composable
fun AiAgentEditorPane(
    vm: AiAgentsVM,
    onClose: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val viewState by vm.getState().collectAsStateWithLifecycle()
    // Null shows the editor, and a value shows that sub-view; rememberSaveable keeps the choice
    // across configuration changes.
    var subScreen by rememberSaveable { mutableStateOf<AiAgentSubScreen?>(null) }
    // The voice search text lives in the pane, not in the voice view, so it is kept when the user
    // leaves the voice list and opens it again.
    var voiceQuery by rememberSaveable { mutableStateOf("") }

    Box(modifier.fillMaxSize(), Alignment.TopStart) {
        when (subScreen) {
            // A null onBack is passed on to the editor actions; resolveToasts is false, so this
            // pane does not show or reset toast notifications.
            null -> AiAgentEditorHost(
                vm = vm,
                onBack = null,
                onFinished = onClose,
                onOpenPrompt = { subScreen = AiAgentSubScreen.PROMPT },
                onOpenVoice = { subScreen = AiAgentSubScreen.VOICE },
                resolveToasts = false,
            )
            // Every keystroke is sent to the view model at once, so going back only returns to the
            // editor and discards nothing.
            AiAgentSubScreen.PROMPT -> AiAgentPromptContent(
                text = viewState.edit.instructions,
                onTextChange = { vm.obtainEvent(AiAgentsVMEvent.UpdatePrompt(it)) },
                onBack = { subScreen = null },
            )
            AiAgentSubScreen.VOICE -> {
                val voices = viewState.supportedVoices
                // Picking a voice sends SelectVoice and returns to the editor, while back returns
                // without changing the selection.
                AiAgentVoiceContent(
                    voices = voices,
                    selectedVoiceId = viewState.edit.voice?.id,
                    query = voiceQuery,
                    onQueryChange = { voiceQuery = it },
                    onPick = {
                        vm.obtainEvent(AiAgentsVMEvent.SelectVoice(it))
                        subScreen = null
                    },
                    onBack = { subScreen = null },
                )
            }
        }
    }
}

/** Voices whose support flag matches whether the current user is a support user. */
val AiAgentsVMState.supportedVoices: List<AiAgentVoice>
    get() = voices.filter { voice -> voice.forSupport == isSupportUser }

@Composable
private fun AiAgentEditorHost(
    vm: AiAgentsVM,
    onBack: (() -> Unit)?,
    onFinished: () -> Unit,
    onOpenPrompt: () -> Unit,
    onOpenVoice: () -> Unit,
    resolveToasts: Boolean = true,
) {
    val viewState by vm.getState().collectAsStateWithLifecycle()
    var sheet by rememberSaveable { mutableStateOf<AiAgentSheet?>(null) }

    // The effect is keyed on the flag, so it runs again only after the flag changes; onFinished
    // runs before the flag is cleared.
    LaunchedEffect(viewState.shouldNavigateBack) {
        if (viewState.shouldNavigateBack) {
            onFinished()
            vm.obtainEvent(AiAgentsVMEvent.NavigateBackHandled)
        }
    }

    if (resolveToasts) {
        ToastNotificationResolver(viewState.toastNotification) {
            vm.obtainEvent(AiAgentsVMEvent.ResetNotification)
        }
    }

    // The loading state of the agent details is passed into the UI mapping.
    val ui = viewState.toEditorUi(viewState.isAgentDetailsLoading())
    val actions = AiAgentEditorActions(
        onBack = onBack,
        onNameChange = { vm.obtainEvent(AiAgentsVMEvent.UpdateAgentName(it)) },
        onDescriptionChange = { vm.obtainEvent(AiAgentsVMEvent.UpdateAgentDescription(it)) },
        onOpenNumbers = { sheet = AiAgentSheet.NUMBER },
        onOpenModes = { sheet = AiAgentSheet.MODES },
        onOpenVoices = onOpenVoice,
        onOpenPrompt = onOpenPrompt,
        onSave = { vm.obtainEvent(AiAgentsVMEvent.SaveAgent) },
    )
    AiAgentEditorContent(ui, actions)

    when (sheet) {
        // Picking a number sends the selection and closes the sheet straight away.
        AiAgentSheet.NUMBER -> SuperAppAdaptiveSheet(onDismissRequest = { sheet = null }) {
            AiAgentNumberSheetBody(
                numbers = viewState.didsWithForwards,
                selectedId = viewState.edit.didWithForwards?.id,
                onPick = {
                    vm.obtainEvent(AiAgentsVMEvent.SelectDidWithForwards(it))
                    sheet = null
                },
            )
        }
        // Each tap toggles one call mode and leaves the sheet open, so the user can change several
        // modes before dismissing it.
        AiAgentSheet.MODES -> SuperAppAdaptiveSheet(onDismissRequest = { sheet = null }) {
            AiAgentModesSheetBody(
                selected = viewState.edit.callModes,
                onToggle = { vm.obtainEvent(AiAgentsVMEvent.ToggleAiAgentCallMode(it)) },
            )
        }
        null -> Unit
    }
}
