/*
 * Backs the personalization settings screen by mirroring stored app settings into one observable
 * state and turning user events into writes through use cases or platform calls. On creation, init
 * starts two child coroutines: one copies each emitted settings snapshot into the state, and the
 * other computes biometric availability once, off the main thread. Events arrive through
 * obtainEvent, which mostly launches a use case in viewModelScope and never writes the state
 * itself, so the screen's state changes only when the settings flow emits again. Display scale
 * bypasses that state and comes straight from the controller. Ringtone picking goes through the
 * platform ringtone manager, whose callback feeds back into obtainEvent.
 */
package com.norravan.softphone.kmp.presentation.screens.personalization

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.norravan.softphone.core.interfaces.EventHandler
import com.norravan.softphone.core.model.app.DisplayScale
import com.norravan.softphone.core.model.app.RingtoneParam
import com.norravan.softphone.core.model.app.ThemeModes
import com.norravan.softphone.core.useCase.app.GetAppSettingsUseCase
import com.norravan.softphone.core.useCase.app.SetCallWaitingEnabledUseCase
import com.norravan.softphone.core.useCase.app.SetContactSourceModeUseCase
import com.norravan.softphone.core.useCase.app.SetCurrentThemeModeUseCase
import com.norravan.softphone.core.useCase.app.SetIsLaunchWithSystemUseCase
import com.norravan.softphone.core.useCase.app.SetLanguageUseCase
import com.norravan.softphone.core.useCase.app.SetLoginWithBiometricUseCase
import com.norravan.softphone.core.useCase.app.SetRingtonesUseCase
import com.norravan.softphone.core.useCase.app.SetUpdatedDesignEnabledUseCase
import com.norravan.softphone.core.useCase.biometric.CheckBiometricAvailabilityUseCase
import com.norravan.softphone.core.utils.log
import com.norravan.softphone.kmp.infrastructure.DisplayScaleController
import com.norravan.softphone.kmp.platform.RingtoneManagers
import com.norravan.softphone.kmp.platform.RingtoneSelectionCallback
import com.norravan.softphone.kmp.platform.applyNativeThemeMode
import com.norravan.softphone.kmp.platform.disableAutostartPermission
import com.norravan.softphone.kmp.platform.hasSecureKeystore
import com.norravan.softphone.kmp.platform.requestAutostartPermission

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class PersonalizationVM(
    private val setCurrentThemeModeUseCase: SetCurrentThemeModeUseCase,
    private val setLoginWithBiometricUseCase: SetLoginWithBiometricUseCase,
    private val setIsLaunchWithSystemUseCase: SetIsLaunchWithSystemUseCase,
    private val getAppSettingsUseCase: GetAppSettingsUseCase,
    private val setLangInDataStoreUseCase: SetLanguageUseCase,
    private val checkBiometricAvailabilityUseCase: CheckBiometricAvailabilityUseCase,
    private val setRingtonesUseCase: SetRingtonesUseCase,
    private val ringtoneManager: RingtoneManagers,
    private val setContactSourceModeUseCase: SetContactSourceModeUseCase,
    private val setCallWaitingEnabledUseCase: SetCallWaitingEnabledUseCase,
    private val setUpdatedDesignEnabledUseCase: SetUpdatedDesignEnabledUseCase,
    private val displayScaleController: DisplayScaleController,
) : ViewModel(), EventHandler<PersonalizationVMEvent> {
    /**
     * Written only by the two coroutines in init; each write copies the current value, so fields
     * set by the other coroutine are carried over.
     */
    private val _state = MutableStateFlow(PersonalizationVMState())
    val state = _state.asStateFlow()

    /**
     * Exposed straight from the controller rather than folded into state, so zoom and text-size
     * events change it without any use case or settings flow.
     */
    val displayScale: StateFlow<DisplayScale> =
        displayScaleController.scale

    init {
        // One outer launch with two child launches lets the endless settings collection and the
        // one-shot biometric check run concurrently, and both end when viewModelScope is
        // cancelled.
        viewModelScope.launch {
            launch {
                // collect suspends for as long as the flow keeps emitting, so it needs its own
                // child coroutine; anything placed after it in the same coroutine would wait for
                // the flow to complete.
                getAppSettingsUseCase().collect {
                    _state.value = _state.value.copy(
                        isLaunchWithSystem = it.isLaunchWithSystem,
                        isLoginWithBiometric = it.isLoginWithBiometric,
                        currentLanguage = it.language,
                        themeMode = it.theme,
                        rbt = it.rbtUri,
                        ringtone = it.ringtoneUri,
                        contactSourceMode = it.contactSourceMode,
                        isCallWaitingEnabled = it.isCallWaitingEnabled,
                        isUpdatedDesignEnabled = it.isUpdatedDesignEnabled
                    )
                }
            }

            // Biometric login is offered only when biometrics and a secure keystore are both present
            launch(Dispatchers.Default) {
                // With short-circuit &&, hasSecureKeystore is not called when the use case returns
                // false, and the result is simply false.
                val hasBiometric =
                    checkBiometricAvailabilityUseCase() && hasSecureKeystore()
                // Computed once per view model instance, so later changes to the device's
                // biometric setup are not picked up here.
                _state.value = _state.value.copy(isBiometricAvailable = hasBiometric)
            }
        }
    }

    /**
     * The isRBT argument picks which slot the manager opens a picker for; the callback reports its
     * own isRBT, and that value, not this argument, is what gets stored.
     */
    fun selectRingtone(isRBT: Boolean) {
        log.d("RingtoneDebug") { "ViewModel - selectRingtone called for ${if (isRBT) "RBT" else "Ringtone"}" }
        ringtoneManager.selectRingtone(
            isRBT,
            object : RingtoneSelectionCallback {
                override fun onRingtoneSelected(path: String, isRBT: Boolean) {
                    log.d("RingtoneDebug") { "ViewModel - onRingtoneSelected: $path, isRBT: $isRBT" }
                    // Going through viewModelScope means a selection that arrives after the view
                    // model is cleared does not start a write.
                    viewModelScope.launch {
                        obtainEvent(PersonalizationVMEvent.ChangeRingtone(path, isRBT))
                    }
                }

                // Cancelling stores nothing, so the saved ringtone and the screen state stay as
                // they were.
                override fun onSelectionCancelled() {
                    log.d("RingtoneDebug") { "ViewModel - onSelectionCancelled" }
                }
            },
        )
    }

    /**
     * Persisting events launch their use case and return at once, without updating _state.
     * Display-scale events call the controller synchronously on the caller's thread.
     */
    override fun obtainEvent(event: PersonalizationVMEvent) {
        when (event) {
            is PersonalizationVMEvent.ChangeThemeMode -> {
                setThemeMode(event.themeMode)
            }

            is PersonalizationVMEvent.ChangeLaunchWithSystem -> {
                setLaunchWithSystem(event.value)
            }

            is PersonalizationVMEvent.ChangeLanguage -> {
                viewModelScope.launch {
                    setLangInDataStoreUseCase.invoke(event.language)
                }
            }

            is PersonalizationVMEvent.ChangeRingtone -> {
                viewModelScope.launch {
                    // The same use case serves both slots; RingtoneParam carries the flag that
                    // tells it whether the uri is the ringback tone or the ringtone.
                    setRingtonesUseCase.invoke(RingtoneParam(event.isRBT, event.uri))
                }
            }

            is PersonalizationVMEvent.ChangeLoginWithBiometric -> {
                setLoginWithBiometric(event.value)
            }

            is PersonalizationVMEvent.ChangeContactSource -> {
                viewModelScope.launch {
                    setContactSourceModeUseCase(event.mode)
                }
            }

            is PersonalizationVMEvent.ChangeCallWaiting -> {
                viewModelScope.launch {
                    setCallWaitingEnabledUseCase(event.value)
                }
            }

            is PersonalizationVMEvent.ChangeUpdatedDesign -> {
                viewModelScope.launch {
                    setUpdatedDesignEnabledUseCase(event.value)
                }
            }

            is PersonalizationVMEvent.ChangeZoom -> {
                // The percent is forwarded exactly as received from the event.
                displayScaleController.setZoom(event.percent)
            }

            is PersonalizationVMEvent.ChangeTextSize -> {
                displayScaleController.setText(event.percent)
            }

            PersonalizationVMEvent.ResetDisplayScale -> {
                displayScaleController.reset()
            }
        }
    }

    /**
     * The platform autostart call happens only after the use case reports success: true requests
     * the permission, false disables it. On failure, nothing on the platform side changes.
     */
    private fun setLaunchWithSystem(value: Boolean) {
        viewModelScope.launch {
            val result = setIsLaunchWithSystemUseCase(value)
            if (result.isSuccess) {
                if (value) requestAutostartPermission() else disableAutostartPermission()
            }
        }
    }

    /**
     * The native theme is applied right away on the calling thread, without waiting for the
     * launched write, so the look can change even if persisting later fails.
     */
    private fun setThemeMode(themeMode: ThemeModes) {
        viewModelScope.launch {
            setCurrentThemeModeUseCase(themeMode)
        }
        applyNativeThemeMode(themeMode)
    }

    private fun setLoginWithBiometric(value: Boolean) {
        viewModelScope.launch {
            setLoginWithBiometricUseCase(value)
        }
    }
}
