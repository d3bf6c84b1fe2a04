package com.norravan.softphone.kmp.presentation.screens.ai.aiAgents

import com.norravan.softphone.core.enums.LoadingStates

// Maps the AI agents view state to the editor UI model.
fun AiAgentsVMState.toEditorUi(isDetailsLoading: Boolean): AiAgentEditorUi {
    // Create mode and a blank name both yield a null title.
    val createTitle = if (edit.isCreateMode) null else edit.name.takeIf { it.isNotBlank() }

    // The update footer is hidden in create mode even if details are present.
    return AiAgentEditorUi(
        createModeTitle = createTitle,
        isDetailsLoading = isDetailsLoading,
        selectedNumberLabel = edit.didWithForwards?.didFormatted,
        numberOptionsAvailable = didsWithForwards.isNotEmpty(),
        selectedModes = edit.callModes,
        agentName = edit.name,
        agentDescription = edit.description,
        selectedVoiceName = edit.voice?.name?.ifBlank { null },
        instructions = edit.instructions,
        canSave = canSave,
        isSaving = loadingStates == LoadingStates.LOADING,
        isApplyingNumberMode = pendingForwardAgent != null,
        updatedAtFooter = selection.details?.updatedAt?.let { raw ->
            if (edit.isCreateMode) null else formatAiAgentUpdatedAt(raw)
        },
    )
}

/**
 * True while the details of the selected existing agent are still loading.
 * */
fun AiAgentsVMState.isAgentDetailsLoading(): Boolean {
    // LOADING also drives isSaving, so this is true only for an existing agent whose details are
    // still absent, outside create mode and with no pending forward agent.
    return loadingStates == LoadingStates.LOADING &&
            selection.agent != null &&
            selection.details == null &&
            !edit.isCreateMode &&
            pendingForwardAgent == null
}
