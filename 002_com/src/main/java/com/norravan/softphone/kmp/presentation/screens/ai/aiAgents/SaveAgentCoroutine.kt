/*
 * Saves an AI agent from the edit form in a fixed order: create or update the agent, keep it as
 * pending in view state, forward the chosen phone number to it, apply the call modes, then write
 * the final state and reload with init(). Any failed step stops there and shows a server-error
 * toast with loading set to LOADED. The agent is kept in pendingForwardAgent before forwarding, so
 * a later call with canRetryOnlyForward set can skip the agent save and repeat only the
 * forwarding.
 */
package com.norravan.softphone.kmp.presentation.screens.ai.aiAgents

import com.norravan.softphone.core.enums.LoadingStates
import com.norravan.softphone.core.model.aiagent.AiAgent
import com.norravan.softphone.core.model.telephony.SetForwardToAiAgentParam
import com.norravan.softphone.core.useCase.aiagent.CreateAiAgentParam
import com.norravan.softphone.core.useCase.aiagent.SetAiAgentCallModeParam
import com.norravan.softphone.core.useCase.aiagent.UpdateAiAgentParam
import com.norravan.softphone.kmp.presentation.ToastNotificationTypes
import kotlinx.coroutines.flow.update

internal suspend fun AiAgentsVM.saveAgentCoroutine(currentState: AiAgentsVMState) {
    // Having no selected agent forces create mode even when the flag is off, so the update
    // branch's !! runs only when an agent is selected.
    val isCreateMode = currentState.edit.isCreateMode || currentState.selection.agent == null
    // This is non-null only when a forward-only retry is allowed, and it then takes priority over
    // both create and update.
    val retryAgent = if (currentState.canRetryOnlyForward) currentState.pendingForwardAgent else null

    val result = if (retryAgent != null) {
        // Only the forwarding step is retried: reuse the agent that was already saved.
        Result.success(retryAgent)
    } else if (isCreateMode) {
        createAiAgentUseCase(
            CreateAiAgentParam(
                name = currentState.edit.name,
                description = currentState.edit.description.orEmpty().ifBlank { null },
                instructions = currentState.edit.instructions,
                voiceId = currentState.edit.voice?.id,
            ),
        )
    } else {
        val agent = currentState.selection.agent!!
        updateAiAgentUseCase(
            UpdateAiAgentParam(
                agentId = agent.id,
                name = currentState.edit.name,
                description = currentState.edit.description.orEmpty().ifBlank { null },
                instructions = currentState.edit.instructions,
                voiceId = currentState.edit.voice?.id,
            ),
        )
    }

    if (result.isFailure) {
        _viewState.update {
            it.copy(
                loadingStates = LoadingStates.LOADED,
                toastNotification = ToastNotificationTypes.SERVER_ERROR,
            )
        }
        return
    }

    // On create, the agent comes from the use case's result. On update, the update result is not
    // read, and the selected agent is copied with the edited name and description instead.
    val agent = retryAgent
        ?: if (isCreateMode) {
            result.getOrNull() as AiAgent
        } else {
            currentState.selection.agent!!.copy(
                name = currentState.edit.name,
                description = currentState.edit.description,
            )
        }
    // This is stored before forwarding. If forwarding then fails, the agent stays pending for a
    // retry and the form is no longer in create mode.
    _viewState.update {
        it.copy(
            pendingForwardAgent = agent,
            savedAgentForm = currentState.edit,
            selection = it.selection.copy(agent = agent),
            edit = it.edit.copy(isCreateMode = false),
        )
    }

    // These values are read from the view state just updated, not from currentState.
    val didForSave = _viewState.value.edit.didWithForwards
    val modesForSave = _viewState.value.edit.callModes

    // If no phone number is chosen, this counts as a failure, and the saved agent stays pending.
    val phone = didForSave
        ?: run {
            _viewState.update { it.copy(loadingStates = LoadingStates.LOADED, toastNotification = ToastNotificationTypes.SERVER_ERROR) }
            return
        }
    val forwardResult = setForwardToAiAgentUseCase(
        SetForwardToAiAgentParam(
            aiAgentId = agent.id,
            didId = phone.id,
            types = modesForSave.map { it.key },
        ),
    )

    if (forwardResult.isFailure) {
        _viewState.update {
            it.copy(
                loadingStates = LoadingStates.LOADED,
                toastNotification = ToastNotificationTypes.SERVER_ERROR,
            )
        }
        return
    }

    // This runs only after forwarding has succeeded.
    setAiAgentCallModeUseCase(
        SetAiAgentCallModeParam(
            didId = phone.id,
            did = phone.did,
            modes = modesForSave.toList(),
            agentId = agent.id,
        ),
    )

    // Clearing pendingForwardAgent and savedAgentForm ends the retry path. Selection and form are
    // both set to the saved values.
    _viewState.update {
        it.copy(
            loadingStates = LoadingStates.LOADED,
            pendingForwardAgent = null,
            savedAgentForm = null,
            selection = it.selection.copy(
                agent = agent,
                selectedDidWithForwards = phone,
                selectedCallModes = modesForSave,
            ),
            edit = it.edit.copy(
                name = agent.name,
                description = agent.description,
                didWithForwards = phone,
                callModes = modesForSave,
                isCreateMode = false,
            ),
        )
    }
    // Reload the screen data after saving.
    init()
}
