/*
 * Implements AppRepository as a thin adapter over three sources. Settings writes go straight to
 * SettingsDataStore, device registration and removal go to ApiMobile as request DTOs, and remote
 * config reads and loads pass through to RemoteConfig. Every method returning Result follows one
 * pattern: it runs a single call inside try, returns Result.success(Unit) if that call does not
 * throw, and otherwise returns Result.failure wrapping a new Exception with the message failed, so
 * the original cause never reaches callers. The only state held in the object is the background
 * flag, which lives in memory in a MutableStateFlow and is never written to the data store.
 */
package com.norravan.softphone.core_data.repository

import com.norravan.softphone.core.model.app.AppSettings
import com.norravan.softphone.core.model.app.Device
import com.norravan.softphone.core.model.app.Languages
import com.norravan.softphone.core.model.app.StartAppModes
import com.norravan.softphone.core.model.app.TelecomModes
import com.norravan.softphone.core.model.app.ThemeModes
import com.norravan.softphone.core.model.app.TranscriptionMode
import com.norravan.softphone.core.model.contact.ContactSourceMode
import com.norravan.softphone.core.model.sip.RegistrationModes
import com.norravan.softphone.core.repository.AppRepository
import com.norravan.softphone.core.service.remoteConfig.RemoteConfig
import com.norravan.softphone.core.services.remoteConfig.RemoteConfigData
import com.norravan.softphone.core_data.local.dataStore.settingsDataStore.SettingsDataStore
import com.norravan.softphone.core_data.network.apiMobile.ApiMobile
import com.norravan.softphone.core_data.network.apiMobile.dto.CreateUserDeviceDto
import com.norravan.softphone.core_data.network.apiMobile.dto.DeactivateUserDeviceBody
import com.norravan.softphone.core_data.network.apiMobile.dto.RemoveDeviceDto

import java.util.concurrent.CancellationException

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.map

/**
 * All three collaborators are required constructor arguments with no defaults, and the class only
 * forwards to them, so each one's threading and error behaviour becomes this repository's
 * behaviour.
 */
class AppRepositoryImpl(
    private val apiMobile: ApiMobile,
    private val remoteConfigSource: RemoteConfig,
    private val settingsDataStore: SettingsDataStore,
) : AppRepository {

    /**
     * Readers see true until the first setAppInBackground call, and because the value is not
     * persisted, every new instance starts from true again.
     */
    private val _isAppInBackground = MutableStateFlow(true) // Default to true (background)
    /**
     * Exposes the same flow as read-only, so only setAppInBackground can change it; a new
     * collector receives the current value at once.
     */
    override val isAppInBackground: StateFlow<Boolean> = _isAppInBackground

    /**
     * The flag is forwarded unchanged; the store call is the only step that can fail, and its
     * failure becomes a generic failure Result.
     */
    override suspend fun setBetaWarningAccept(value: Boolean): Result<Unit> {
        return try {
            settingsDataStore.setBetaWarningAccept(value)
            Result.success(Unit)
        } catch (e: Exception) {
            // The caught e is dropped, so a caller cannot tell a storage error from any other.
            // CancellationException is also an Exception, so in methods with only this catch, a
            // cancelled write comes back as a failure Result instead of being rethrown.
            Result.failure(Exception("failed"))
        }
    }

    /**
     * Stores the Languages value as given; this method does not apply the language anywhere
     * itself.
     */
    override suspend fun setCurrentLanguage(language: Languages): Result<Unit> {
        return try {
            settingsDataStore.setSelectedLanguage(language)
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(Exception("failed"))
        }
    }

    /**
     * Same delegate-and-wrap pattern for the ThemeModes value; a success Result means only that
     * setTheme returned without throwing.
     */
    override suspend fun setCurrentThemeMode(theme: ThemeModes): Result<Unit> {
        return try {
            settingsDataStore.setTheme(theme)
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(Exception("failed"))
        }
    }

    /**
     * The id is passed through untouched, so an empty or unknown id is not rejected here and would
     * only fail if the data store throws.
     */
    override suspend fun setSelectedInputDeviceId(deviceId: String): Result<Unit> {
        return try {
            settingsDataStore.setSelectedInputDeviceId(deviceId)
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(Exception("failed"))
        }
    }

    /**
     * Mirrors setSelectedInputDeviceId for the output side, with the same lack of checks on the
     * id.
     */
    override suspend fun setSelectedOutputDeviceId(deviceId: String): Result<Unit> {
        return try {
            settingsDataStore.setSelectedOutputDeviceId(deviceId)
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(Exception("failed"))
        }
    }

    /**
     * Returns whatever remoteConfigSource gives back. Nothing is cached or wrapped here.
     */
    override val remoteConfig: RemoteConfigData
        get() = remoteConfigSource.getConfig()

    /**
     * This is not a suspend function and has no try, so unlike the Result-returning methods, any
     * exception from loadConfig propagates directly to the caller.
     */
    override fun loadRemoteConfig() {
        return remoteConfigSource.loadConfig()
    }

    /**
     * Persists the TelecomModes value through setTelecomMode and reports only whether that call
     * threw.
     */
    override suspend fun setTelecomMode(mode: TelecomModes): Result<Unit> {
        return try {
            settingsDataStore.setTelecomMode(mode)
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(Exception("failed"))
        }
    }

    /**
     * Forwards the launch-with-system flag; this method does not register or unregister anything
     * with the system itself.
     */
    override suspend fun setIsLaunchWithSystem(value: Boolean): Result<Unit> {
        return try {
            settingsDataStore.setIsLaunchWithSystem(value)
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(Exception("failed"))
        }
    }

    /**
     * Builds the request body and sends it in one try, so a failure while building the DTO and a
     * network failure both end as the same generic failure.
     */
    override suspend fun registerDevice(device: Device): Result<Unit> {
        return try {
            // Inside with(device), each unqualified name on the right refers to the Device
            // property of the same name, so all eight fields are copied one-to-one; adding a field
            // to the DTO means adding it here too.
            val body = with(device) {
                CreateUserDeviceDto(
                    deviceUuid = deviceUuid,
                    packageName = packageName,
                    source = source,
                    versionCode = versionCode,
                    platform = platform,
                    platformVersion = platformVersion,
                    model = model,
                    token = token,
                )
            }
            // Whatever registerDevice returns is not examined, so success here means only that the
            // call returned without throwing.
            apiMobile.registerDevice(body)
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(Exception("failed"))
        }
    }

    /**
     * Takes no device argument and sends a RemoveDeviceDto built from its own defaults, so this
     * method adds no device details to the request.
     */
    override suspend fun removeDevice(): Result<Unit> {
        return try {
            apiMobile.removeDevice(RemoveDeviceDto())
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(Exception("failed"))
        }
    }

    override suspend fun setRingtoneUri(uri: String): Result<Unit> {
        return try {
            settingsDataStore.setRingtoneUri(uri)
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(Exception("failed"))
        }
    }

    /**
     * The try covers only getSettings and the AppSettingsFlow construction, not later collection,
     * so errors raised while the flow is collected reach the collector rather than this catch.
     */
    override suspend fun getAppSettings(): Flow<AppSettings> {
        return try {
            val settings = settingsDataStore.getSettings()
            AppSettingsFlow(settings)
        } catch (e: Exception) {
            // emptyFlow completes without emitting, so a caller that uses first() on the result
            // would get NoSuchElementException instead of a settings value.
            emptyFlow()
        }
    }

    /**
     * Only deviceUuid, model, platform and platformVersion are sent; token, packageName, source
     * and versionCode from the same Device are not part of this body.
     */
    override suspend fun deactivateUserDevice(device: Device): Result<Unit> {
        return try {
            val response =
                apiMobile.deactivateUserDevice(
                    DeactivateUserDeviceBody(
                        deviceUuid = device.deviceUuid,
                        model = device.model,
                        platform = device.platform,
                        platformVersion = device.platformVersion,
                    ),
                )
            // Success depends only on deactivateUserDevice not throwing; the returned response is
            // not inspected before reporting success.
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(Exception("failed"))
        }
    }

    /**
     * Stores the biometric login flag only; no biometric check or enrolment happens in this
     * method.
     */
    override suspend fun setLoginWithBiometric(value: Boolean): Result<Unit> {
        return try {
            settingsDataStore.setLoginWithBiometric(value)
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(Exception("failed"))
        }
    }

    /**
     * The URI string is stored as given, with no parsing or existence check, just like
     * setRingtoneUri.
     */
    override suspend fun setRBTUri(uri: String): Result<Unit> {
        return try {
            settingsDataStore.setRBTUri(uri)
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(Exception("failed"))
        }
    }

    /**
     * Unlike the other setters, this writes only to the in-memory flow. MutableStateFlow.emit does
     * not suspend, and emitting a value equal to the current one does not notify collectors, so
     * calling this with true while the flag is already true produces no new emission.
     */
    override suspend fun setAppInBackground(value: Boolean): Result<Unit> {
        return try {
            _isAppInBackground.emit(value)
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(Exception("failed"))
        }
    }

    /**
     * Persists the ContactSourceMode value; no contacts are reloaded here.
     */
    override suspend fun setContactSourceMode(mode: ContactSourceMode): Result<Unit> {
        return try {
            settingsDataStore.setContactSourceMode(mode)
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(Exception("failed"))
        }
    }

    /**
     * Stores the manual SIP flag only; no SIP account or registration is touched by this method.
     */
    override suspend fun setManualSipEnabled(enabled: Boolean): Result<Unit> {
        return try {
            settingsDataStore.setManualSipEnabled(enabled)
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(Exception("failed"))
        }
    }

    override suspend fun setCallRecordingEnabled(enabled: Boolean): Result<Unit> {
        return try {
            settingsDataStore.setCallRecordingEnabled(enabled)
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(Exception("failed"))
        }
    }

    override suspend fun setCallWaitingEnabled(enabled: Boolean): Result<Unit> {
        return try {
            settingsDataStore.setCallWaitingEnabled(enabled)
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(Exception("failed"))
        }
    }

    /**
     * Same pattern for the transcription toggle; it is stored separately from the realtime
     * transcription flag set below.
     */
    override suspend fun setTranscriptionEnabled(enabled: Boolean): Result<Unit> {
        return try {
            settingsDataStore.setTranscriptionEnabled(enabled)
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(Exception("failed"))
        }
    }

    override suspend fun setRealtimeTranscriptionEnabled(enabled: Boolean): Result<Unit> {
        return try {
            settingsDataStore.setRealtimeTranscriptionEnabled(enabled)
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(Exception("failed"))
        }
    }

    /**
     * The language text is stored as given, so an empty string or unsupported code is accepted at
     * this layer.
     */
    override suspend fun setTranscriptionLanguage(language: String): Result<Unit> {
        return try {
            settingsDataStore.setTranscriptionLanguage(language)
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(Exception("failed"))
        }
    }

    /**
     * The endpoint string is not checked for URL form here; an invalid value is stored and only
     * matters wherever it is later read.
     */
    override suspend fun setTranscriptionEndpoint(endpoint: String): Result<Unit> {
        return try {
            settingsDataStore.setTranscriptionEndpoint(endpoint)
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(Exception("failed"))
        }
    }

    /**
     * Persists the TranscriptionMode enum value, independent of the transcription on and off
     * flags.
     */
    override suspend fun setTranscriptionMode(mode: TranscriptionMode): Result<Unit> {
        return try {
            settingsDataStore.setTranscriptionMode(mode)
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(Exception("failed"))
        }
    }

    override suspend fun setRealtimeTranslationEnabled(enabled: Boolean): Result<Unit> {
        return try {
            settingsDataStore.setRealtimeTranslationEnabled(enabled)
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(Exception("failed"))
        }
    }

    /**
     * As with the transcription endpoint, the URL text is stored without validation.
     */
    override suspend fun setTranslationServerUrl(url: String): Result<Unit> {
        return try {
            settingsDataStore.setTranslationServerUrl(url)
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(Exception("failed"))
        }
    }

    /**
     * The key is stored as given and follows the same path as the other string settings; this
     * method adds no handling of its own beyond the generic wrap.
     */
    override suspend fun setTranslationServerApiKey(apiKey: String): Result<Unit> {
        return try {
            settingsDataStore.setTranslationServerApiKey(apiKey)
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(Exception("failed"))
        }
    }

    override suspend fun setTranslationLocalLanguage(language: String): Result<Unit> {
        return try {
            settingsDataStore.setTranslationLocalLanguage(language)
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(Exception("failed"))
        }
    }

    override suspend fun setTranslationRemoteLanguage(language: String): Result<Unit> {
        return try {
            settingsDataStore.setTranslationRemoteLanguage(language)
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(Exception("failed"))
        }
    }

    /**
     * The profile is free text at this layer, with no check against a known list.
     */
    override suspend fun setTranslationModelProfile(profile: String): Result<Unit> {
        return try {
            settingsDataStore.setTranslationModelProfile(profile)
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(Exception("failed"))
        }
    }

    override suspend fun setTranslationVoiceId(voiceId: String): Result<Unit> {
        return try {
            settingsDataStore.setTranslationVoiceId(voiceId)
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(Exception("failed"))
        }
    }

    override suspend fun setTranslationVoiceProvider(provider: String): Result<Unit> {
        return try {
            settingsDataStore.setTranslationVoiceProvider(provider)
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(Exception("failed"))
        }
    }

    override suspend fun setTranslationUseClonedVoice(enabled: Boolean): Result<Unit> {
        return try {
            settingsDataStore.setTranslationUseClonedVoice(enabled)
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(Exception("failed"))
        }
    }

    /**
     * The JSON text is not parsed here, so malformed input is stored as-is and any parse error can
     * only appear wherever the library is read back.
     */
    override suspend fun setTranslationVoiceLibrary(json: String): Result<Unit> {
        return try {
            settingsDataStore.setTranslationVoiceLibrary(json)
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(Exception("failed"))
        }
    }

    override suspend fun setSuperAppEnabled(enabled: Boolean): Result<Unit> {
        return try {
            settingsDataStore.setSuperAppEnabled(enabled)
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(Exception("failed"))
        }
    }

    override suspend fun setConferenceEnabled(enabled: Boolean): Result<Unit> {
        return try {
            settingsDataStore.setConferenceEnabled(enabled)
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(Exception("failed"))
        }
    }

    override suspend fun setMatrixDirectRoomsEnabled(enabled: Boolean): Result<Unit> {
        return try {
            settingsDataStore.setMatrixDirectRoomsEnabled(enabled)
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(Exception("failed"))
        }
    }

    override suspend fun setMatrixDirectRoomCreationEnabled(enabled: Boolean): Result<Unit> {
        return try {
            settingsDataStore.setMatrixDirectRoomCreationEnabled(enabled)
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(Exception("failed"))
        }
    }

    /**
     * Persists the chosen StartAppModes value; the pending-selection flag is stored by a separate
     * call, so callers set each one on its own.
     */
    override suspend fun setDefaultStartApp(mode: StartAppModes): Result<Unit> {
        return try {
            settingsDataStore.setDefaultStartApp(mode)
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(Exception("failed"))
        }
    }

    /**
     * Stores the pending flag independently of setDefaultStartApp; saving a mode does not clear
     * this flag here.
     */
    override suspend fun setDefaultStartAppSelectionPending(value: Boolean): Result<Unit> {
        return try {
            settingsDataStore.setDefaultStartAppSelectionPending(value)
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(Exception("failed"))
        }
    }

    override suspend fun setSipLogRecordingEnabled(enabled: Boolean): Result<Unit> {
        return try {
            settingsDataStore.setSipLogRecordingEnabled(enabled)
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(Exception("failed"))
        }
    }

    /**
     * Writes the design flag directly; migrateUpdatedDesignEnabled below is a separate operation
     * on the stored key.
     */
    override suspend fun setUpdatedDesignEnabled(enabled: Boolean): Result<Unit> {
        return try {
            settingsDataStore.setUpdatedDesignEnabled(enabled)
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(Exception("failed"))
        }
    }

    override suspend fun getLastSeenWhatsNewVersion(): Int {
        // Cancellation is rethrown before the general catch so a cancelled caller stops instead of
        // receiving 0. Any other read failure yields 0, so 0 here does not tell a caller whether
        // the read failed.
        return try { settingsDataStore.getLastSeenWhatsNewVersion() } catch (e: CancellationException) { throw e } catch (e: Exception) { 0 }
    }

    /**
     * Like the getter above, cancellation is rethrown ahead of the general catch, which sets these
     * two apart from the other Result setters.
     */
    override suspend fun setLastSeenWhatsNewVersion(version: Int): Result<Unit> {
        return try {
            settingsDataStore.setLastSeenWhatsNewVersion(version)
            Result.success(Unit)
        } catch (e: CancellationException) { throw e } catch (e: Exception) {
            Result.failure(Exception("failed"))
        }
    }

    /**
     * The Result reports only whether migrateUpdatedDesignEnabledKey threw; what the migration
     * changes is left entirely to the data store.
     */
    override suspend fun migrateUpdatedDesignEnabled(): Result<Unit> {
        return try {
            settingsDataStore.migrateUpdatedDesignEnabledKey()
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(Exception("failed"))
        }
    }

    override suspend fun setPushDiagnosticsFullEnabled(enabled: Boolean): Result<Unit> {
        return try {
            settingsDataStore.setPushDiagnosticsFullEnabled(enabled)
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(Exception("failed"))
        }
    }

    /**
     * Persists the RegistrationModes value; no SIP registration is started or changed by this
     * call.
     */
    override suspend fun setRegistrationMode(registrationMode: RegistrationModes): Result<Unit> {
        return try {
            settingsDataStore.setRegistrationMode(registrationMode)
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(Exception("failed"))
        }
    }

    companion object {
        /**
         * Each constant pairs a name with a fixed string key. None of the methods in this class
         * read these constants; they write through SettingsDataStore methods instead.
         */
        enum class Settings(
            val key: String,
        ) {
            THEME("app_theme"),
            BIOMETRIC("biometric"),
            LANGUAGE("selected_language"),
            CALLING_MODE("calling_mode"),
            REGISTRATION_MODE("registration_mode"),
            /**
             * This key is upper case while the others are lower snake case, so any lookup must use
             * the text exactly as written here.
             */
            RINGTONE_URI("SELECTED_RINGTONE_URI"),
            RBT_URI("selected_rbt_uri"),
            BETA_WARNING_ACCEPT("beta_warning_accept"),
            LAUNCH_WITH_SYSTEM("launch_with_system"),
            SELECTED_INPUT_DEVICE("selected_input_device_id"),
            SELECTED_OUTPUT_DEVICE("selected_output_device_id"),
            CONTACT_SOURCE("contact_source"),
            MANUAL_SIP_ENABLED("manual_sip_enabled"),
            CALL_RECORDING_ENABLED("call_recording_enabled"),
            DISABLED_NOTIFICATIONS("disabled_notifications"),
            CALL_WAITING_ENABLED("call_waiting_enabled"),
            TRANSCRIPTION_ENABLED("transcription_enabled"),
            REALTIME_TRANSCRIPTION_ENABLED("realtime_transcription_enabled"),
            TRANSCRIPTION_LANGUAGE("transcription_language"),
            TRANSCRIPTION_ENDPOINT("transcription_endpoint"),
            TRANSCRIPTION_MODE("transcription_mode"),
            REALTIME_TRANSLATION_ENABLED("realtime_translation_enabled"),
            TRANSLATION_SERVER_URL("translation_server_url"),
            TRANSLATION_SERVER_API_KEY("translation_server_api_key"),
            TRANSLATION_LOCAL_LANGUAGE("translation_local_language"),
            TRANSLATION_REMOTE_LANGUAGE("translation_remote_language"),
            TRANSLATION_MODEL_PROFILE("translation_model_profile"),
            TRANSLATION_VOICE_ID("translation_voice_id"),
            TRANSLATION_VOICE_PROVIDER("translation_voice_provider"),
            TRANSLATION_USE_CLONED_VOICE("translation_use_cloned_voice"),
            TRANSLATION_VOICE_LIBRARY("translation_voice_library"),
            SUPERAPP_ENABLED("superapp_enabled"),
            CONFERENCE_ENABLED("conference_enabled"),
            MATRIX_DIRECT_ROOMS_ENABLED("matrix_direct_rooms_enabled"),
            MATRIX_DIRECT_ROOM_CREATION_ENABLED("matrix_direct_room_creation_enabled"),
            DEFAULT_START_APP("default_start_app"),
            DEFAULT_START_APP_SELECTION_PENDING("default_start_app_selection_pending"),
            SIP_LOG_RECORDING_ENABLED("sip_log_recording_enabled"),
            PUSH_DIAGNOSTICS_FULL_ENABLED("push_diagnostics_full_enabled"),
            UPDATED_DESIGN_ENABLED("updated_design_enabled"),
            LAST_SEEN_WHATS_NEW_VERSION("last_seen_whats_new_version"),
        }
    }
}
