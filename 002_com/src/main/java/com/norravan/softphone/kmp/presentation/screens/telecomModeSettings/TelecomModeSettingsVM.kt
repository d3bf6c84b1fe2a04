/*
 * Keeps the telecom mode settings screen state in one StateFlow. The telecom mode mirrors the app
 * settings as they are emitted, while the permission status changes only through events from the
 * screen. Choosing a mode calls the use case in a coroutine and does not touch the state, so the
 * new mode appears only when the settings flow emits again.
 */
package com.norravan.softphone.kmp.presentation.screens.telecomModeSettings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norravan.softphone.core.interfaces.EventHandler
import com.norravan.softphone.core.useCase.app.GetAppSettingsUseCase
import com.norravan.softphone.core.useCase.app.SetTelecomModeUseCase
import com.norravan.softphone.kmp.infrastructure.telecom.nativeTelecom.NativeTelecomManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class TelecomModeSettingsVM(
    private val getAppSettingsUseCase: GetAppSettingsUseCase,
    private val setTelecomModeUseCase: SetTelecomModeUseCase,
    private val nativeTelecomManager: NativeTelecomManager
) : ViewModel(), EventHandler<TelecomModeSettingsVMEvent> {

    private val _state: MutableStateFlow<TelecomModeSettingsVMState> = MutableStateFlow(TelecomModeSettingsVMState())

    val state: StateFlow<TelecomModeSettingsVMState> = _state

    init {
        viewModelScope.launch {
            launch {
                // Runs for the view model's lifetime; each emission overwrites only telecomMode
                // and keeps the last permissionStatus.
                getAppSettingsUseCase().collect {
                    _state.value = _state.value.copy(
                        telecomMode = it.telecomMode,
                    )
                }
            }
        }
    }

    override fun obtainEvent(event: TelecomModeSettingsVMEvent) {
        when (event) {
            is TelecomModeSettingsVMEvent.SetTelecomMode -> {
                // Launched in viewModelScope, so the write may be cancelled if the view model is
                // cleared first.
                viewModelScope.launch {
                    setTelecomModeUseCase(event.mode)
                }
            }

            is TelecomModeSettingsVMEvent.SetPermissionStatus -> _state.value = _state.value.copy(permissionStatus = event.status)

            // Called directly on the caller's thread and leaves the state unchanged.
            TelecomModeSettingsVMEvent.InitPhoneAccount -> nativeTelecomManager.initPhoneAccount()
        }
    }
}
