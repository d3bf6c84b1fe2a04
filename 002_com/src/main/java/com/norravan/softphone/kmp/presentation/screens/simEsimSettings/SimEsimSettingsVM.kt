/*
 * Backs the SIM and eSIM settings screen: the UI sends events to obtainEvent, and each event
 * except ResetNotification runs as a coroutine in viewModelScope that writes its progress and
 * outcome into one shared state flow. A fetch sets loadingState to LOADING, stores the SIM cards
 * with DIDs or an error toast, then sets LOADED. Linking or removing a SIM card sends an
 * UpdateSimCardParam. On success it waits three seconds and sets initState to NEED_UPDATE instead
 * of reloading the list itself, leaving loadingState at LOADING. On failure it sets LOADED and
 * raises a server-error toast.
 */
package com.norravan.softphone.kmp.presentation.screens.simEsimSettings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norravan.softphone.core.enums.InitStates
import com.norravan.softphone.core.enums.LoadingStates
import com.norravan.softphone.core.interfaces.EventHandler
import com.norravan.softphone.core.model.simCard.UpdateSimCardParam
import com.norravan.softphone.core.useCase.app.GetRemoteConfigUseCase
import com.norravan.softphone.core.useCase.telephony.GetSimCardsWithDidsUseCase
import com.norravan.softphone.core.useCase.telephony.UpdateSimCardUseCase
import com.norravan.softphone.kmp.presentation.ToastNotificationTypes
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class SimEsimSettingsVM(
    private val getSimCardsWithDidsUseCase: GetSimCardsWithDidsUseCase,
    private val updateSimCardUseCase: UpdateSimCardUseCase,
    getRemoteConfigUseCase: GetRemoteConfigUseCase,
) : ViewModel(),
    EventHandler<SimEsimSettingsVMEvent> {
    /**
     * Only this class writes this flow; observers get the read-only view below, and every change
     * is a copy of the immutable state.
     */
    private val _state: MutableStateFlow<SimEsimSettingsVMState> = MutableStateFlow(SimEsimSettingsVMState())
    val state: StateFlow<SimEsimSettingsVMState> = _state.asStateFlow()

    init {
        // The remote config is read once at construction, so a later config change does not reach
        // a live instance.
        _state.value = _state.value.copy(isEsimAddingEnabled = getRemoteConfigUseCase().isEsimAddingEnabled)
    }

    init {
        viewModelScope.launch {
        }
    }

    override fun obtainEvent(event: SimEsimSettingsVMEvent) {
        when (event) {
            is SimEsimSettingsVMEvent.FetchSimCardDidsWithSimCards ->
                viewModelScope.launch {
                    _state.update {
                        it.copy(
                            loadingState = LoadingStates.LOADING,
                        )
                    }
                    val result = getSimCardsWithDidsUseCase()
                    // The Result is either a success or a failure, so exactly one of these two
                    // branches updates the state.
                    if (result.isSuccess) {
                        _state.update {
                            it.copy(
                                initState = InitStates.INIT,
                                simCardDids = result.getOrThrow(),
                            )
                        }
                    }
                    result.exceptionOrNull()?.let {
                        _state.update {
                            it.copy(
                                initState = InitStates.ERROR,
                                toastNotification = ToastNotificationTypes.SERVER_ERROR,
                            )
                        }
                    }
                    // Runs after either branch, so a finished fetch always ends with LOADED.
                    _state.update {
                        it.copy(
                            loadingState = LoadingStates.LOADED,
                        )
                    }
                }

            is SimEsimSettingsVMEvent.RemoveSimCard -> {
                viewModelScope.launch {
                    _state.update {
                        it.copy(loadingState = LoadingStates.LOADING)
                    }
                    // Only simCardId is passed, so didId keeps whatever default UpdateSimCardParam
                    // declares.
                    val result = updateSimCardUseCase(UpdateSimCardParam(simCardId = event.simCardId))
                    if (result.isSuccess) {
                        // After 3000 ms only initState changes, and loadingState stays LOADING.
                        delay(3000)
                        _state.update {
                            it.copy(initState = InitStates.NEED_UPDATE)
                        }
                    }
                    // On failure initState keeps its current value; only the spinner is cleared
                    // and the error toast is set.
                    result.exceptionOrNull()?.let {
                        _state.update {
                            it.copy(loadingState = LoadingStates.LOADED, toastNotification = ToastNotificationTypes.SERVER_ERROR)
                        }
                    }
                }
            }

            // Runs synchronously without a coroutine and clears the toast once the UI has handled
            // it.
            SimEsimSettingsVMEvent.ResetNotification -> _state.value =
                _state.value.copy(
                    toastNotification = null,
                )

            is SimEsimSettingsVMEvent.LinkSimCard -> {
                viewModelScope.launch {
                    _state.update {
                        it.copy(loadingState = LoadingStates.LOADING)
                    }
                    // Passes both the SIM card id and the DID id from the event.
                    val result =
                        updateSimCardUseCase(
                            UpdateSimCardParam(simCardId = event.simCardId, didId = event.didId),
                        )
                    if (result.isSuccess) {
                        delay(3000)
                        _state.update {
                            it.copy(initState = InitStates.NEED_UPDATE)
                        }
                    }
                    // Same failure handling as RemoveSimCard: loadingState becomes LOADED and a
                    // server-error toast is set.
                    result.exceptionOrNull()?.let {
                        _state.update {
                            it.copy(loadingState = LoadingStates.LOADED, toastNotification = ToastNotificationTypes.SERVER_ERROR)
                        }
                    }
                }
            }
        }
    }
}
