/*
 * Holds the state of the experimental settings screen as one StateFlow and turns each user action
 * into a call to the matching setter use case. Two collectors started in init feed the state: the
 * settings collector copies every persisted field and derives the translation preset from the
 * stored server URL, and the account collector records the current account id and writes a derived
 * direct-room-creation flag. Most setters change nothing locally, so their fields only move when
 * the settings flow emits again. The endpoint, mode and preset setters also write the state at
 * once, before the stored value arrives. Every coroutine runs in viewModelScope and ends when the
 * ViewModel is cleared.
 */
package com.norravan.softphone.kmp.presentation.screens.experimental

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.norravan.softphone.core.model.app.StartAppModes
import com.norravan.softphone.core.model.app.TranscriptionMode
import com.norravan.softphone.core.useCase.account.GetCurrentAccountUseCase
import com.norravan.softphone.core.useCase.app.GetAppSettingsUseCase
import com.norravan.softphone.core.useCase.app.SetCallRecordingEnabledUseCase
import com.norravan.softphone.core.useCase.app.SetConferenceEnabledUseCase
import com.norravan.softphone.core.useCase.app.SetDefaultStartAppSelectionPendingUseCase
import com.norravan.softphone.core.useCase.app.SetDefaultStartAppUseCase
import com.norravan.softphone.core.useCase.app.SetMatrixDirectRoomCreationEnabledUseCase
import com.norravan.softphone.core.useCase.app.SetMatrixDirectRoomsEnabledUseCase
import com.norravan.softphone.core.useCase.app.SetPushDiagnosticsFullEnabledUseCase
import com.norravan.softphone.core.useCase.app.SetRealtimeTranscriptionEnabledUseCase
import com.norravan.softphone.core.useCase.app.SetRealtimeTranslationEnabledUseCase
import com.norravan.softphone.core.useCase.app.SetSuperAppEnabledUseCase
import com.norravan.softphone.core.useCase.app.SetTranscriptionEnabledUseCase
import com.norravan.softphone.core.useCase.app.SetTranscriptionEndpointUseCase
import com.norravan.softphone.core.useCase.app.SetTranscriptionLanguageUseCase
import com.norravan.softphone.core.useCase.app.SetTranscriptionModeUseCase
import com.norravan.softphone.core.useCase.app.SetTranslationLocalLanguageUseCase
import com.norravan.softphone.core.useCase.app.SetTranslationModelProfileUseCase
import com.norravan.softphone.core.useCase.app.SetTranslationRemoteLanguageUseCase
import com.norravan.softphone.core.useCase.app.SetTranslationServerApiKeyUseCase
import com.norravan.softphone.core.useCase.app.SetTranslationServerUrlUseCase
import com.norravan.softphone.core.useCase.app.SetTranslationUseClonedVoiceUseCase
import com.norravan.softphone.kmp.infrastructure.translation.TranslationServerDefaults
import com.norravan.softphone.kmp.infrastructure.translation.TranslationServicePreset

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * ViewModel for the Experimental Settings screen.
 * Manages feature flags like call recording.
 */
class ExperimentalVM(
    private val getAppSettingsUseCase: GetAppSettingsUseCase,
    private val setCallRecordingEnabledUseCase: SetCallRecordingEnabledUseCase,
    private val setTranscriptionEnabledUseCase: SetTranscriptionEnabledUseCase,
    private val setRealtimeTranscriptionEnabledUseCase: SetRealtimeTranscriptionEnabledUseCase,
    private val setTranscriptionLanguageUseCase: SetTranscriptionLanguageUseCase,
    private val setTranscriptionEndpointUseCase: SetTranscriptionEndpointUseCase,
    private val setTranscriptionModeUseCase: SetTranscriptionModeUseCase,
    private val setRealtimeTranslationEnabledUseCase: SetRealtimeTranslationEnabledUseCase,
    private val setTranslationLocalLanguageUseCase: SetTranslationLocalLanguageUseCase,
    private val setTranslationRemoteLanguageUseCase: SetTranslationRemoteLanguageUseCase,
    private val setTranslationModelProfileUseCase: SetTranslationModelProfileUseCase,
    private val setTranslationServerUrlUseCase: SetTranslationServerUrlUseCase,
    private val setTranslationServerApiKeyUseCase: SetTranslationServerApiKeyUseCase,
    private val setTranslationUseClonedVoiceUseCase: SetTranslationUseClonedVoiceUseCase,
    private val setSuperAppEnabledUseCase: SetSuperAppEnabledUseCase,
    private val setConferenceEnabledUseCase: SetConferenceEnabledUseCase,
    private val setMatrixDirectRoomsEnabledUseCase: SetMatrixDirectRoomsEnabledUseCase,
    private val setMatrixDirectRoomCreationEnabledUseCase: SetMatrixDirectRoomCreationEnabledUseCase,
    private val setDefaultStartAppUseCase: SetDefaultStartAppUseCase,
    private val setDefaultStartAppSelectionPendingUseCase: SetDefaultStartAppSelectionPendingUseCase,
    private val setPushDiagnosticsFullEnabledUseCase: SetPushDiagnosticsFullEnabledUseCase,
    private val getCurrentAccountUseCase: GetCurrentAccountUseCase,
) : ViewModel() {

    // Only this class writes the state. It starts from ExperimentalVMState defaults, which stay in
    // place until the first settings emission, or for good if that collector fails before
    // emitting.
    private val _state = MutableStateFlow(ExperimentalVMState())
    // Read-only view for the UI; callers change settings only through the methods below.
    val state: StateFlow<ExperimentalVMState> = _state.asStateFlow()

    // The two collectors run as separate coroutines, so the order in which their updates land is
    // not fixed. Using update with copy lets either one go first without losing the other's
    // fields.
    init {
        // Observe app settings
        viewModelScope.launch {
            // An exception from the flow ends this collection for good. The state then keeps the
            // last values it received, or the defaults if none came.
            try {
                // collect suspends for as long as the flow stays open, so this coroutine lives
                // with the ViewModel rather than reading settings once.
                getAppSettingsUseCase().collect { settings ->
                    _state.update {
                        // copy keeps the field this flow doesn't carry (currentAccountId), which the
                        // account collector owns. Both collectors write through update, so neither
                        // drops the other's fields.
                        it.copy(
                            isCallRecordingEnabled = settings.isCallRecordingEnabled,
                            isTranscriptionEnabled = settings.isTranscriptionEnabled,
                            isRealtimeTranscriptionEnabled = settings.isRealtimeTranscriptionEnabled,
                            transcriptionLanguage = settings.transcriptionLanguage,
                            transcriptionMode = settings.transcriptionMode,
                            transcriptionEndpoint = settings.transcriptionEndpoint,
                            isRealtimeTranslationEnabled = settings.isRealtimeTranslationEnabled,
                            translationLocalLanguage = settings.translationLocalLanguage,
                            translationRemoteLanguage = settings.translationRemoteLanguage,
                            translationServicePreset = TranslationServerDefaults.presetFor(settings.translationServerUrl),
                            translationServerUrl = settings.translationServerUrl,
                            translationServerApiKey = settings.translationServerApiKey,
                            translationModelProfile = settings.translationModelProfile,
                            translationUseClonedVoice = settings.translationUseClonedVoice,
                            isSuperAppEnabled = settings.isSuperAppEnabled,
                            isConferenceEnabled = settings.isConferenceEnabled,
                            isMatrixDirectRoomsEnabled = settings.isMatrixDirectRoomsEnabled,
                            isMatrixDirectRoomCreationEnabled = settings.isMatrixDirectRoomCreationEnabled,
                            defaultStartApp = settings.defaultStartApp,
                            isPushDiagnosticsFullEnabled = settings.isPushDiagnosticsFullEnabled,
                        )
                    }
                }
            } catch (_: Exception) {
                // Silently handle error - use defaults
            }
        }
        // Observe current account to derive the direct line flag
        viewModelScope.launch {
            // As above, a failure here stops account tracking, and the last account id stays in
            // the state.
            try {
                // The account may be null, for example when signed out; code is then null as well.
                getCurrentAccountUseCase().collect { account ->
                    val code = account?.id
                    // True only when the id equals this exact literal. A null id or any other id
                    // gives false, so a signed-out state always yields false.
                    val derived = code == "mcn-2000"
                    // Only currentAccountId is touched, so the settings fields written by the
                    // other collector are kept.
                    _state.update { it.copy(currentAccountId = code) }
                    // Runs on every account emission, so a value stored through
                    // toggleMatrixDirectRoomCreation is replaced by the derived flag the next time
                    // the account flow emits. Because the call is inside collect, the next account
                    // is not handled until this write returns.
                    setMatrixDirectRoomCreationEnabledUseCase(enabled = derived)
                }
            } catch (_: Exception) {
            }
        }
    }

    // Launches the write and returns at once. The state field only changes when the settings flow
    // emits the stored value, so the UI shows the persisted flag rather than the requested one.
    fun toggleCallRecording(enabled: Boolean) {
        viewModelScope.launch {
            setCallRecordingEnabledUseCase(enabled)
        }
    }

    fun toggleTranscription(enabled: Boolean) {
        viewModelScope.launch { setTranscriptionEnabledUseCase(enabled = enabled) }
    }

    fun toggleRealtimeTranscription(enabled: Boolean) {
        viewModelScope.launch { setRealtimeTranscriptionEnabledUseCase(enabled = enabled) }
    }

    fun setTranscriptionLanguage(language: String) {
        viewModelScope.launch { setTranscriptionLanguageUseCase(language = language) }
    }

    // Writes the state first so it holds the new endpoint immediately, then persists it. The next
    // settings emission replaces it with whatever was stored.
    fun setTranscriptionEndpoint(endpoint: String) {
        _state.update { it.copy(transcriptionEndpoint = endpoint) }
        viewModelScope.launch { setTranscriptionEndpointUseCase(endpoint = endpoint) }
    }

    fun setTranscriptionMode(mode: TranscriptionMode) {
        // Same pattern as the endpoint: an immediate local update, then the asynchronous write,
        // and later the settings emission as the final value.
        _state.update { it.copy(transcriptionMode = mode) }
        viewModelScope.launch { setTranscriptionModeUseCase(mode = mode) }
    }

    fun toggleRealtimeTranslation(enabled: Boolean) {
        viewModelScope.launch { setRealtimeTranslationEnabledUseCase(enabled = enabled) }
    }

    fun setTranslationLocalLanguage(language: String) {
        viewModelScope.launch { setTranslationLocalLanguageUseCase(language = language) }
    }

    fun setTranslationRemoteLanguage(language: String) {
        viewModelScope.launch { setTranslationRemoteLanguageUseCase(language = language) }
    }

    fun setTranslationModelProfile(profile: String) {
        viewModelScope.launch { setTranslationModelProfileUseCase(profile = profile) }
    }

    fun toggleUseClonedVoice(enabled: Boolean) {
        viewModelScope.launch { setTranslationUseClonedVoiceUseCase(enabled) }
    }

    // Picking CUSTOM returns with no change, so the current URL and key stay as they are for
    // manual editing. The settings collector can still map a stored URL back to CUSTOM through
    // presetFor.
    fun setTranslationServicePreset(preset: TranslationServicePreset) {
        if (preset == TranslationServicePreset.CUSTOM) return
        val url = TranslationServerDefaults.serverUrlFor(preset)
        val key = TranslationServerDefaults.apiKeyFor(preset)
        // All three fields are set in one update, so observers never see a preset paired with
        // another preset's URL or key.
        _state.update { it.copy(translationServicePreset = preset, translationServerUrl = url, translationServerApiKey = key) }
        viewModelScope.launch {
            // The URL is saved before the key in one coroutine. If the URL write throws, the key
            // is not written, and the state already shows both new values.
            setTranslationServerUrlUseCase(url = url)
            setTranslationServerApiKeyUseCase(apiKey = key)
        }
    }

    fun toggleConference(enabled: Boolean) {
        viewModelScope.launch {
            setConferenceEnabledUseCase(enabled)
        }
    }

    fun toggleMatrixDirectRooms(enabled: Boolean) {
        viewModelScope.launch {
            setMatrixDirectRoomsEnabledUseCase(enabled)
        }
    }

    fun toggleMatrixDirectRoomCreation(enabled: Boolean) {
        viewModelScope.launch {
            setMatrixDirectRoomCreationEnabledUseCase(enabled)
        }
    }

    /** Enable Super App experimental flag + kick off onboarding selection. */
    fun enableSuperAppWithOnboarding() {
        // The flag is stored before the pending selection is marked. Both calls run in sequence
        // within one coroutine, so a failure in the first skips the second.
        viewModelScope.launch {
            setSuperAppEnabledUseCase(true)
            setDefaultStartAppSelectionPendingUseCase(true)
        }
    }

    /** Disable Super App experimental flag and reset default. */
    fun disableSuperApp() {
        // Besides clearing the flag, this resets the start app to SOFTPHONE and drops any pending
        // selection, so no leftover onboarding choice remains.
        viewModelScope.launch {
            setSuperAppEnabledUseCase(false)
            setDefaultStartAppUseCase(StartAppModes.SOFTPHONE)
            setDefaultStartAppSelectionPendingUseCase(false)
        }
    }

    /** Change default startup app from settings. */
    fun setDefaultStartApp(mode: StartAppModes) {
        // Saving a mode counts as finishing the selection, so the pending flag is cleared only
        // after the new default has been stored.
        viewModelScope.launch {
            setDefaultStartAppUseCase(mode)
            setDefaultStartAppSelectionPendingUseCase(false)
        }
    }

    // Fire-and-forget like the other toggles; the state follows once the settings flow emits the
    // new value.
    fun togglePushDiagnosticsFull(enabled: Boolean) {
        viewModelScope.launch { setPushDiagnosticsFullEnabledUseCase(enabled) }
    }
}
