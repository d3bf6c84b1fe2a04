/*
 * Turns each raw key/value map from a settings store into a fresh AppSettings object and passes it
 * to a wrapped collector. The collector sits between a flow of maps and a flow of settings
 * objects. Map keys are matched against the key strings of the Settings entries in
 * AppRepositoryImpl's companion, and each match replaces one field through copy. A new
 * AppSettings() is built for every map, so values never carry over between emissions. A key
 * missing from a later map falls back to its default rather than to its previous value.
 */
package com.norravan.softphone.core_data.repository

import com.norravan.softphone.core.model.app.AppSettings
import com.norravan.softphone.core.model.app.Languages
import com.norravan.softphone.core.model.app.StartAppModes
import com.norravan.softphone.core.model.app.TelecomModes
import com.norravan.softphone.core.model.app.ThemeModes
import com.norravan.softphone.core.model.app.TranscriptionMode
import com.norravan.softphone.core.model.contact.ContactSourceMode
import com.norravan.softphone.core.model.sip.RegistrationModes
import com.norravan.softphone.core_data.repository.AppRepositoryImpl.Companion.Settings
import kotlinx.coroutines.flow.FlowCollector

/**
 * Builds [AppSettings] from the stored key/value entries; unknown keys and values
 * of the wrong type leave the defaults in place.
 */
class AppSettingsMapCollector(
    private val downstream: FlowCollector<AppSettings>,
) : FlowCollector<Map<String, Any?>> {
    /**
     * Walks the map once and emits exactly one AppSettings per incoming map. Map keys are unique,
     * so each branch runs at most once per emission and the order of entries cannot make one value
     * override another. This suspends while downstream.emit runs, so a slow consumer delays the
     * processing of the next map.
     */
    override suspend fun emit(value: Map<String, Any?>) {
        // Because every call starts from the defaults, an empty map emits plain AppSettings().
        var settings = AppSettings()
        // Each entry is destructured into its string key and its untyped stored value, which may
        // be null.
        for ((key, setting) in value) {
            // The when has no else branch, so keys without a matching branch are skipped without
            // any error.
            when (key) {
                // The safe cast yields null for a missing value or one of another type, and let
                // then does nothing. For example, the string "true" stored under this key leaves
                // isLoginWithBiometric at its default.
                Settings.BIOMETRIC.key -> {
                    (setting as? Boolean)?.let { settings = settings.copy(isLoginWithBiometric = it) }
                }

                // Unlike the plain Boolean and String branches, this assignment is unconditional.
                // The field is always replaced by whatever ThemeModes.from returns, including when
                // it is given null for a non-String value.
                Settings.THEME.key -> {
                    settings = settings.copy(theme = ThemeModes.from(setting as? String))
                }

                // Unconditional like the theme branch: the result of TelecomModes.from always
                // replaces the default.
                Settings.CALLING_MODE.key -> {
                    settings = settings.copy(telecomMode = TelecomModes.from(setting as? String))
                }

                // This result is applied only when from returns non-null, so an unrecognised
                // language string keeps the default language.
                Settings.LANGUAGE.key -> {
                    Languages.from(setting as? String)?.let { settings = settings.copy(language = it) }
                }

                // Unconditional: the result of RegistrationModes.from, including for null input,
                // always overwrites the field.
                Settings.REGISTRATION_MODE.key -> {
                    settings =
                        settings.copy(registrationMode = RegistrationModes.from(setting as? String))
                }

                // Strings are copied in exactly as stored, with no trimming or validation.
                Settings.RINGTONE_URI.key -> {
                    (setting as? String)?.let { settings = settings.copy(ringtoneUri = it) }
                }

                Settings.LAUNCH_WITH_SYSTEM.key -> {
                    (setting as? Boolean)?.let { settings = settings.copy(isLaunchWithSystem = it) }
                }

                Settings.RBT_URI.key -> {
                    (setting as? String)?.let { settings = settings.copy(rbtUri = it) }
                }

                Settings.BETA_WARNING_ACCEPT.key -> {
                    (setting as? Boolean)?.let { settings = settings.copy(isBetaWarning = it) }
                }

                Settings.SELECTED_INPUT_DEVICE.key -> {
                    (setting as? String)?.let { settings = settings.copy(selectedInputDeviceId = it) }
                }

                Settings.SELECTED_OUTPUT_DEVICE.key -> {
                    (setting as? String)?.let { settings = settings.copy(selectedOutputDeviceId = it) }
                }

                // Unconditional: whatever ContactSourceMode.from returns, including for null
                // input, becomes contactSourceMode.
                Settings.CONTACT_SOURCE.key -> {
                    settings =
                        settings.copy(contactSourceMode = ContactSourceMode.from(setting as? String))
                }

                Settings.MANUAL_SIP_ENABLED.key -> {
                    (setting as? Boolean)?.let { settings = settings.copy(isManualSipEnabled = it) }
                }

                Settings.CALL_RECORDING_ENABLED.key -> {
                    (setting as? Boolean)?.let { settings = settings.copy(isCallRecordingEnabled = it) }
                }

                Settings.CALL_WAITING_ENABLED.key -> {
                    (setting as? Boolean)?.let { settings = settings.copy(isCallWaitingEnabled = it) }
                }

                Settings.TRANSCRIPTION_ENABLED.key -> {
                    (setting as? Boolean)?.let { settings = settings.copy(isTranscriptionEnabled = it) }
                }

                Settings.REALTIME_TRANSLATION_ENABLED.key -> {
                    (setting as? Boolean)?.let { settings = settings.copy(isRealtimeTranslationEnabled = it) }
                }

                Settings.TRANSLATION_SERVER_URL.key -> {
                    (setting as? String)?.let { settings = settings.copy(translationServerUrl = it) }
                }

                Settings.TRANSLATION_SERVER_API_KEY.key -> {
                    (setting as? String)?.let { settings = settings.copy(translationServerApiKey = it) }
                }

                Settings.TRANSLATION_LOCAL_LANGUAGE.key -> {
                    (setting as? String)?.let { settings = settings.copy(translationLocalLanguage = it) }
                }

                Settings.TRANSLATION_REMOTE_LANGUAGE.key -> {
                    (setting as? String)?.let { settings = settings.copy(translationRemoteLanguage = it) }
                }

                Settings.TRANSLATION_MODEL_PROFILE.key -> {
                    (setting as? String)?.let { settings = settings.copy(translationModelProfile = it) }
                }

                Settings.TRANSLATION_VOICE_ID.key -> {
                    (setting as? String)?.let { settings = settings.copy(translationVoiceId = it) }
                }

                Settings.TRANSLATION_VOICE_PROVIDER.key -> {
                    (setting as? String)?.let { settings = settings.copy(translationVoiceProvider = it) }
                }

                Settings.TRANSLATION_USE_CLONED_VOICE.key -> {
                    (setting as? Boolean)?.let { settings = settings.copy(translationUseClonedVoice = it) }
                }

                // The library is kept as raw text in translationVoiceLibraryJson and is not parsed
                // here, so malformed JSON passes through unchanged.
                Settings.TRANSLATION_VOICE_LIBRARY.key -> {
                    (setting as? String)?.let { settings = settings.copy(translationVoiceLibraryJson = it) }
                }

                Settings.TRANSCRIPTION_LANGUAGE.key -> {
                    (setting as? String)?.let { settings = settings.copy(transcriptionLanguage = it) }
                }

                Settings.TRANSCRIPTION_ENDPOINT.key -> {
                    (setting as? String)?.let { settings = settings.copy(transcriptionEndpoint = it) }
                }

                Settings.REALTIME_TRANSCRIPTION_ENABLED.key -> {
                    (setting as? Boolean)?.let { settings = settings.copy(isRealtimeTranscriptionEnabled = it) }
                }

                // Only a String value reaches valueOf. Any other type leaves transcriptionMode at
                // its default.
                Settings.TRANSCRIPTION_MODE.key -> {
                    (setting as? String)?.let { modeStr ->
                        try {
                            // Enum valueOf needs the exact constant name and throws for anything
                            // else, including a differently cased spelling. The catch below then
                            // keeps the default mode.
                            settings = settings.copy(
                                transcriptionMode = TranscriptionMode.valueOf(modeStr)
                            )
                        } catch (_: Exception) {
                            // Ignore invalid value
                        }
                    }
                }

                Settings.SUPERAPP_ENABLED.key -> {
                    (setting as? Boolean)?.let { settings = settings.copy(isSuperAppEnabled = it) }
                }

                Settings.CONFERENCE_ENABLED.key -> {
                    (setting as? Boolean)?.let { settings = settings.copy(isConferenceEnabled = it) }
                }

                Settings.MATRIX_DIRECT_ROOMS_ENABLED.key -> {
                    (setting as? Boolean)?.let { settings = settings.copy(isMatrixDirectRoomsEnabled = it) }
                }

                Settings.MATRIX_DIRECT_ROOM_CREATION_ENABLED.key -> {
                    (setting as? Boolean)?.let { settings = settings.copy(isMatrixDirectRoomCreationEnabled = it) }
                }

                // Unconditional: the value from StartAppModes.from always replaces
                // defaultStartApp, even for a missing or non-String value.
                Settings.DEFAULT_START_APP.key -> {
                    settings = settings.copy(defaultStartApp = StartAppModes.from(setting as? String))
                }

                Settings.DEFAULT_START_APP_SELECTION_PENDING.key -> {
                    (setting as? Boolean)?.let { settings = settings.copy(isDefaultStartAppSelectionPending = it) }
                }

                Settings.SIP_LOG_RECORDING_ENABLED.key -> {
                    (setting as? Boolean)?.let { settings = settings.copy(isSipLogRecordingEnabled = it) }
                }

                Settings.PUSH_DIAGNOSTICS_FULL_ENABLED.key -> {
                    (setting as? Boolean)?.let { settings = settings.copy(isPushDiagnosticsFullEnabled = it) }
                }

                Settings.UPDATED_DESIGN_ENABLED.key -> {
                    (setting as? Boolean)?.let { settings = settings.copy(isUpdatedDesignEnabled = it) }
                }
            }
        }
        // The map is emitted only after every entry is applied, so downstream never sees a partly
        // built settings object.
        downstream.emit(settings)
    }
}
