package com.norravan.softphone.kmp.presentation.screens.ai.aiAgents

import com.norravan.softphone.core.enums.InitStates
import com.norravan.softphone.core.enums.LoadingStates
import com.norravan.softphone.core.model.aiagent.AiAgent
import com.norravan.softphone.core.model.aiagent.AiAgentVoice
import com.norravan.softphone.core.model.telephony.DidWithForwards
import com.norravan.softphone.kmp.presentation.ToastNotificationTypes

data class AiAgentsVMState(
    val initStates: InitStates = InitStates.DEFAULT,
    val loadingStates: LoadingStates = LoadingStates.DEFAULT,
    val hasConnectedAiAgentService: Boolean = false,
    val isSupportUser: Boolean = false,
    val isShowcaseAiAgentVisible: Boolean = false,
     val shouldNavigateBack : Boolean = false,

    // Lists
    val agents: List<AiAgent> = emptyList(),
    val didsWithForwards: List<DidWithForwards> = emptyList(),
    val voices: List<AiAgentVoice> = emptyList(),

    // Forward Retry State
    val pendingForwardAgent: AiAgent? = null,
    /** Snapshot of the edit form that was last persisted. Used to detect whether the user has
     *  edited anything since the last save, in which case Retry Forward is no longer safe. */
    val savedAgentForm: AiAgentEdit? = null,

    // Grouped State
    val selection: AiAgentSelection = AiAgentSelection(),
    val edit: AiAgentEdit = AiAgentEdit(),

    val toastNotification: ToastNotificationTypes? = null
) {
    val isValidForSave: Boolean
        get() = edit.name.isNotBlank() && edit.instructions.isNotBlank() &&
                edit.didWithForwards != null && edit.callModes.isNotEmpty()

    val canSave: Boolean
        get() = (pendingForwardAgent != null || hasUnsavedChanges) && isValidForSave &&
                loadingStates != LoadingStates.LOADING

    /** True only when a pending forward exists AND no detail field has been modified since the
     *  last save. This is the "safe-to-retry" gate. */
    val canRetryOnlyForward: Boolean
        get() {
            // Without a saved snapshot there is nothing to compare against, so retry is never
            // offered.
            val saved = savedAgentForm ?: return false
            // Compares untrimmed values and ignores DID and call modes, so added spaces block
            // retry while DID or mode edits do not.
            return pendingForwardAgent != null
                    && saved.name == edit.name
                    && saved.description == edit.description
                    && saved.instructions == edit.instructions
                    && saved.voice?.id == edit.voice?.id
        }

    val hasUnsavedChanges: Boolean
        get() {
            // Fields compare trimmed, and a missing agent or details counts as empty, so
            // whitespace-only edits, or a blank form with nothing selected, are not changes.
            val isNameChanged = edit.name.trim() != (selection.agent?.name ?: "").trim()
            val isDescriptionChanged = edit.description.trim() != (selection.agent?.description ?: "").trim()
            val isInstructionsChanged = edit.instructions.trim() != (selection.details?.instructions ?: "").trim()
            // DID and voice compare by id only; two nulls count as equal.
            val isDidChanged = edit.didWithForwards?.id != selection.selectedDidWithForwards?.id
            val isCallModesChanged = edit.callModes != selection.selectedCallModes
            val isVoiceChanged = edit.voice?.id != selection.selectedVoice?.id

            return isNameChanged || isDescriptionChanged || isInstructionsChanged ||
                    isDidChanged || isCallModesChanged || isVoiceChanged
        }
}
