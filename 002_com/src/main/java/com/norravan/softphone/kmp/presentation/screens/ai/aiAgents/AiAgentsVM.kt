/*
 * Backs the AI agents screen with one mutable state object that every UI event and background load
 * rewrites through atomic updates. The screen reads it through a derived flow that stays silent
 * until the user contragent flow first emits. init checks for a connected AI agent service, then
 * loads agents, voices and numbers with forwards in parallel. selectAgent fills the editor at once
 * from the chosen agent, then adds server details and number settings. Its number lookup searches
 * the list init loaded, so init has to finish first or no number is matched.
 */
package com.norravan.softphone.kmp.presentation.screens.ai.aiAgents

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norravan.softphone.core.enums.InitStates
import com.norravan.softphone.core.enums.LoadingStates
import com.norravan.softphone.core.interfaces.EventHandler
import com.norravan.softphone.core.model.aiagent.AiAgent
import com.norravan.softphone.core.model.aiagent.AiAgentCallModes
import com.norravan.softphone.core.model.contragent.ContragentTypes
import com.norravan.softphone.core.model.services.GetConnectedServicesParam
import com.norravan.softphone.core.model.services.StatProducts
import com.norravan.softphone.core.useCase.aiagent.CreateAiAgentUseCase
import com.norravan.softphone.core.useCase.aiagent.GetAiAgentDetailsParam
import com.norravan.softphone.core.useCase.aiagent.GetAiAgentDetailsUseCase
import com.norravan.softphone.core.useCase.aiagent.GetAiAgentDidSettingsParam
import com.norravan.softphone.core.useCase.aiagent.GetAiAgentDidSettingsUseCase
import com.norravan.softphone.core.useCase.aiagent.GetAiAgentVoicesUseCase
import com.norravan.softphone.core.useCase.aiagent.GetAiAgentsUseCase
import com.norravan.softphone.core.useCase.aiagent.SetAiAgentCallModeUseCase
import com.norravan.softphone.core.useCase.aiagent.UpdateAiAgentUseCase
import com.norravan.softphone.core.useCase.app.GetRemoteConfigUseCase
import com.norravan.softphone.core.useCase.services.GetConnectedServicesUseCase
import com.norravan.softphone.core.useCase.telephony.GetDidsWithForwardsUseCase
import com.norravan.softphone.core.useCase.telephony.SetForwardToAiAgentUseCase
import com.norravan.softphone.core.useCase.userContragent.GetUserContragentUseCase
import com.norravan.softphone.kmp.presentation.ToastNotificationTypes
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class AiAgentsVM(
    private val getConnectedServicesUseCase: GetConnectedServicesUseCase,
    private val getUserContragentUseCase: GetUserContragentUseCase,
    private val getRemoteConfigUseCase: GetRemoteConfigUseCase,

    val getAiAgentsUseCase: GetAiAgentsUseCase,
    val getAiAgentVoicesUseCase: GetAiAgentVoicesUseCase,
    private val getAiAgentDetailsUseCase: GetAiAgentDetailsUseCase,
    private val getAiAgentDidSettingsUseCase: GetAiAgentDidSettingsUseCase,

    val setAiAgentCallModeUseCase: SetAiAgentCallModeUseCase,
    val setForwardToAiAgentUseCase: SetForwardToAiAgentUseCase,

    val getDidsWithForwardsUseCase: GetDidsWithForwardsUseCase,

    val createAiAgentUseCase: CreateAiAgentUseCase,
    val updateAiAgentUseCase: UpdateAiAgentUseCase,
) : ViewModel(), EventHandler<AiAgentsVMEvent> {

    /**
     * Every handler changes this through update, which reruns its lambda if another coroutine
     * wrote in between, so parallel loads cannot overwrite each other's fields.
     */
    internal val _viewState = MutableStateFlow(
        AiAgentsVMState()
    )

    /**
     * combine emits only after both sources have emitted, so subscribers see the default state
     * until the contragent flow produces its first value; that value is then discarded.
     * WhileSubscribed(5000) keeps both upstreams running for five seconds after the last collector
     * leaves, so a short resubscribe does not restart the contragent flow.
     */
    private val state: StateFlow<AiAgentsVMState> = combine(
        _viewState,
        flow { emitAll(getUserContragentUseCase()) },
        { viewState, _ -> viewState }
    ).stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), AiAgentsVMState())

    fun getState(): StateFlow<AiAgentsVMState> {
        return state
    }

    /**
     * Text and selection events only rewrite the edit copy; selecting, saving, toggling modes and
     * init start the loading paths below.
     */
    override fun obtainEvent(event: AiAgentsVMEvent) {
        when (event) {
            is AiAgentsVMEvent.Init -> init()
            // No state changes here; the event reaches this handler but has no effect on it.
            AiAgentsVMEvent.LaunchShowcase -> {
                // do nothing here
            }

            // Clears any loaded agent so the editor starts empty and a later save is treated as a
            // creation.
            AiAgentsVMEvent.CreateNewAgent -> _viewState.update {
                it.copy(
                    selection = AiAgentSelection(),
                    edit = AiAgentEdit(isCreateMode = true)
                )
            }

            AiAgentsVMEvent.ResetAgentState -> _viewState.update {
                it.copy(
                    selection = AiAgentSelection(),
                    edit = AiAgentEdit()
                )
            }

            // Clears the toast once the UI has shown it, so it is not shown again after the next
            // state change.
            AiAgentsVMEvent.ResetNotification -> _viewState.update {
                it.copy(toastNotification = null)
            }

            is AiAgentsVMEvent.UpdateAgentName -> _viewState.update {
                it.copy(edit = it.edit.copy(name = event.text))
            }

            is AiAgentsVMEvent.UpdateAgentDescription -> _viewState.update {
                it.copy(edit = it.edit.copy(description = event.text))
            }

            is AiAgentsVMEvent.UpdatePrompt -> _viewState.update {
                it.copy(edit = it.edit.copy(instructions = event.text))
            }

            // One-shot flag: cleared after the UI navigates so the next emission does not trigger
            // navigation again.
            AiAgentsVMEvent.NavigateBackHandled -> _viewState.update {
                it.copy(shouldNavigateBack = false)
            }

            is AiAgentsVMEvent.SelectAgent -> selectAgent(event.agent)
            AiAgentsVMEvent.SaveAgent -> saveAgent()
            is AiAgentsVMEvent.ToggleAiAgentCallMode -> toggleMode(event.mode)
            is AiAgentsVMEvent.SelectDidWithForwards -> _viewState.update {
                // A different number has its own forwarding, so the modes picked for the previous
                // number are dropped and reset to NEVER.
                it.copy(
                    edit = it.edit.copy(
                        didWithForwards = event.didWithForwards,
                        callModes = setOf(AiAgentCallModes.NEVER)
                    )
                )
            }

            is AiAgentsVMEvent.SelectVoice -> _viewState.update {
                it.copy(edit = it.edit.copy(voice = event.voice))
            }
        }
    }

    /**
     * Keeps the set non-empty, with ALWAYS and NEVER only ever on their own. From {ALWAYS},
     * toggling BUSY gives {BUSY}. From {BUSY, NO_ANSWER}, toggling BUSY gives {NO_ANSWER}, and
     * toggling NO_ANSWER after that gives {} and therefore {NEVER}. Toggling ALWAYS while it is
     * set also falls back to {NEVER}.
     */
    private fun toggleMode(mode: AiAgentCallModes) {
        _viewState.update { s ->
            val current = s.edit.callModes
            val updated = when (mode) {
                AiAgentCallModes.ALWAYS -> {
                    if (current.contains(AiAgentCallModes.ALWAYS)) setOf(AiAgentCallModes.NEVER)
                    else setOf(AiAgentCallModes.ALWAYS)
                }

                AiAgentCallModes.NEVER -> {
                    setOf(AiAgentCallModes.NEVER)
                }

                AiAgentCallModes.NO_ANSWER,
                AiAgentCallModes.NOT_IN_CONTACTS,
                AiAgentCallModes.BUSY -> {
                    // Remove always/never, toggle category
                    val without = current - setOf(AiAgentCallModes.ALWAYS, AiAgentCallModes.NEVER)
                    val toggled = if (without.contains(mode)) without - mode else without + mode
                    if (toggled.isEmpty()) setOf(AiAgentCallModes.NEVER) else toggled
                }
            }
            s.copy(edit = s.edit.copy(callModes = updated))
        }
    }

    private fun selectAgent(agent: AiAgent) {
        // Name and description come from the list item straight away, so the editor shows them
        // while details are still loading.
        _viewState.update {
            it.copy(
                loadingStates = LoadingStates.LOADING,
                selection = AiAgentSelection(agent = agent),
                edit = AiAgentEdit(name = agent.name, description = agent.description, isCreateMode = false)
            )
        }
        viewModelScope.launch {
            // The result is read with isFailure and getOrNull below, so a failed request still
            // reaches the state update.
            val details = getAiAgentDetailsUseCase(GetAiAgentDetailsParam(agent.id))

            val didSettingsFlow = getAiAgentDidSettingsUseCase(GetAiAgentDidSettingsParam.ByAgentId(agent.id))
            // Only the current settings are read; later emissions from this flow are never
            // observed.
            val didSettings = didSettingsFlow.first()
            // Matches by id first and by number string second, searching the list init loaded. The
            // result is null when the agent has no settings or the number is not in that list.
            val did = didSettings?.let { s ->
                _viewState.value.didsWithForwards.firstOrNull { it.id == s.didId }
                    ?: _viewState.value.didsWithForwards.firstOrNull { it.did == s.did }
            }

            _viewState.update { state ->
                // Details for an agent that is no longer selected are dropped.
                if (state.selection.agent?.id != agent.id) {
                    // If the selection was cleared, only the loading flag is reset. If a different
                    // agent was selected, the state is left alone because that agent's own load
                    // will finish it.
                    return@update if (state.selection.agent == null) state.copy(loadingStates = LoadingStates.LOADED) else state
                }
                // Missing or empty modes become {NEVER}, the same fallback that toggleMode uses.
                val modes = didSettings?.modes?.takeIf { it.isNotEmpty() }?.toSet() ?: setOf(AiAgentCallModes.NEVER)

                // Selection and edit receive the same loaded values, so the editor starts out
                // equal to what was loaded.
                val selection = state.selection.copy(
                    details = details.getOrNull(),
                    selectedDidWithForwards = did,
                    selectedCallModes = modes,
                    selectedVoice = details.getOrNull()?.voice
                )

                val edit = state.edit.copy(
                    instructions = details.getOrNull()?.instructions ?: "",
                    didWithForwards = did,
                    callModes = modes,
                    voice = details.getOrNull()?.voice
                )

                // Only a failed details request raises a toast; an existing toast is kept
                // otherwise.
                state.copy(
                    loadingStates = LoadingStates.LOADED,
                    selection = selection,
                    edit = edit,
                    toastNotification = if (details.isFailure) ToastNotificationTypes.SERVER_ERROR else state.toastNotification
                )
            }
        }
    }

    private fun saveAgent() {
        val state = _viewState.value
        // Blocks a second save while one is running, and ignores the request when the edit does
        // not pass isValidForSave.
        if (state.loadingStates == LoadingStates.LOADING || state.isValidForSave.not()) return

        _viewState.update {
            it.copy(
                loadingStates = LoadingStates.LOADING,
            )
        }

        viewModelScope.launch {
            // Receives the snapshot taken before loading started, so edits made after this point
            // are not saved.
            saveAgentCoroutine(state)
        }
    }

    /**
     * Sets the loading flag at once, before any request, so the screen shows progress while the
     * checks run.
     */
    fun init() {

        _viewState.update {
            it.copy(
                loadingStates = LoadingStates.LOADING,
            )
        }

        viewModelScope.launch {

            val aiAgentServices = getConnectedServicesUseCase(
                GetConnectedServicesParam(
                    serviceType = StatProducts.AI_AGENT
                )
            )

            // Without the service list the screen cannot pick a branch, so it stops here in the
            // error state.
            if (aiAgentServices.isFailure) {
                _viewState.update {
                    it.copy(
                        initStates = InitStates.ERROR,
                        loadingStates = LoadingStates.LOADED
                    )
                }
                return@launch
            }

            val services = aiAgentServices.getOrThrow()

            // No connected service: the showcase flag depends on the contragent type and the
            // remote config, and all lists are emptied.
            if (services.isEmpty()) {

                val userContragent = getUserContragentUseCase().first()
                val remoteConfigData = getRemoteConfigUseCase()

                // Individuals and legal entities have separate config switches; an unknown or
                // missing contragent never sees the showcase.
                val isShowcaseEnabled = when (userContragent?.contragent?.type) {
                    ContragentTypes.INDIVIDUAL -> remoteConfigData.isShowcaseAiAgentEnabledForIndividual
                    ContragentTypes.LEGAL,
                    ContragentTypes.INDIVIDUAL_ENTREPRENEUR -> remoteConfigData.isShowcaseAiAgentEnabledForLegal

                    ContragentTypes.UNKNOWN,
                    null -> false
                }

                _viewState.update {
                    it.copy(
                        initStates = InitStates.INIT,
                        loadingStates = LoadingStates.LOADED,
                        hasConnectedAiAgentService = false,
                        isShowcaseAiAgentVisible = isShowcaseEnabled,
                        agents = emptyList(),
                        voices = emptyList(),
                        didsWithForwards = emptyList()
                    )
                }

                return@launch
            }

            // The three requests run in parallel inside this coroutine, so the wait is roughly the
            // slowest one, not their sum.
            val agents = async {
                getAiAgentsUseCase()
            }
            val voices = async {
                getAiAgentVoicesUseCase()
            }

            val dids = async {
                getDidsWithForwardsUseCase()
            }

            val resolvedAgents = agents.await()
            val resolvedDids = dids.await()
            val resolvedVoices = voices.await()

            // Each list falls back to empty on its own failure, and no toast is raised, so one
            // failed request does not block the others.
            _viewState.update {
                it.copy(
                    initStates = InitStates.INIT,
                    loadingStates = LoadingStates.LOADED,

                    hasConnectedAiAgentService = true,
                    agents = resolvedAgents.getOrDefault(emptyList()),
                    voices = resolvedVoices.getOrDefault(emptyList()),
                    didsWithForwards = resolvedDids.getOrDefault(emptyList())
                )
            }

        }

    }

}
