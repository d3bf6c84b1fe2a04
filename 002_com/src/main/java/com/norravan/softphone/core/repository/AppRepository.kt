/*
 * Declares the app-wide settings and device contract. Every set function suspends and returns
 * Result<Unit>, so a caller learns of a failure from the value it gets back. Reads come instead
 * from getAppSettings as a Flow, isAppInBackground as a StateFlow and the remoteConfig property.
 * No member has a default body, so an implementation must supply all of them.
 */
package com.norravan.softphone.core.repository

import com.norravan.softphone.core.model.app.AppSettings
import com.norravan.softphone.core.model.app.Device
import com.norravan.softphone.core.model.app.Languages
import com.norravan.softphone.core.model.app.StartAppModes
import com.norravan.softphone.core.model.app.TelecomModes
import com.norravan.softphone.core.model.app.ThemeModes
import com.norravan.softphone.core.model.app.TranscriptionMode
import com.norravan.softphone.core.model.contact.ContactSourceMode
import com.norravan.softphone.core.model.sip.RegistrationModes
import com.norravan.softphone.core.services.remoteConfig.RemoteConfigData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

interface AppRepository {

    val isAppInBackground: StateFlow<Boolean>

    suspend fun setAppInBackground(value: Boolean): Result<Unit>

    suspend fun setCurrentLanguage(language: Languages): Result<Unit>

    suspend fun setBetaWarningAccept(value: Boolean): Result<Unit>

    suspend fun setCurrentThemeMode(theme: ThemeModes): Result<Unit>

    suspend fun setTelecomMode(mode: TelecomModes): Result<Unit>

    suspend fun setIsLaunchWithSystem(value: Boolean): Result<Unit>

    suspend fun setRegistrationMode(registrationMode: RegistrationModes): Result<Unit>

    /**
     * Pairs with removeDevice, but only this call names the device; removeDevice takes no
     * argument.
     */
    suspend fun registerDevice(device: Device): Result<Unit>

    suspend fun removeDevice(): Result<Unit>

    suspend fun setRingtoneUri(uri: String): Result<Unit>

    suspend fun setRBTUri(uri: String): Result<Unit>

    /**
     * Suspends before handing back a Flow, so callers need a coroutine just to obtain the stream,
     * and they must then collect it to get settings.
     */
    suspend fun getAppSettings(): Flow<AppSettings>

    suspend fun setLoginWithBiometric(value: Boolean): Result<Unit>

    /** Selected audio devices. */
    suspend fun setSelectedInputDeviceId(deviceId: String): Result<Unit>
    suspend fun setSelectedOutputDeviceId(deviceId: String): Result<Unit>

    suspend fun setContactSourceMode(mode: ContactSourceMode): Result<Unit>
    suspend fun setManualSipEnabled(enabled: Boolean): Result<Unit>

    suspend fun setCallRecordingEnabled(enabled: Boolean): Result<Unit>

    suspend fun setCallWaitingEnabled(enabled: Boolean): Result<Unit>

    suspend fun setTranscriptionEnabled(enabled: Boolean): Result<Unit>

    suspend fun setRealtimeTranscriptionEnabled(enabled: Boolean): Result<Unit>

    suspend fun setTranscriptionLanguage(language: String): Result<Unit>

    suspend fun setTranscriptionEndpoint(endpoint: String): Result<Unit>

    suspend fun setTranscriptionMode(mode: TranscriptionMode): Result<Unit>

    suspend fun setRealtimeTranslationEnabled(enabled: Boolean): Result<Unit>

    suspend fun setTranslationServerUrl(url: String): Result<Unit>

    suspend fun setTranslationServerApiKey(apiKey: String): Result<Unit>

    suspend fun setTranslationLocalLanguage(language: String): Result<Unit>

    suspend fun setTranslationRemoteLanguage(language: String): Result<Unit>

    suspend fun setTranslationModelProfile(profile: String): Result<Unit>

    suspend fun setTranslationVoiceId(voiceId: String): Result<Unit>

    suspend fun setTranslationVoiceProvider(provider: String): Result<Unit>

    suspend fun setTranslationUseClonedVoice(enabled: Boolean): Result<Unit>

    /** Stores the voice library as a JSON string. */
    suspend fun setTranslationVoiceLibrary(json: String): Result<Unit>

    suspend fun setSuperAppEnabled(enabled: Boolean): Result<Unit>

    suspend fun setConferenceEnabled(enabled: Boolean): Result<Unit>

    suspend fun setMatrixDirectRoomsEnabled(enabled: Boolean): Result<Unit>

    suspend fun setMatrixDirectRoomCreationEnabled(enabled: Boolean): Result<Unit>

    suspend fun setDefaultStartApp(mode: StartAppModes): Result<Unit>

    /**
     * A Boolean flag kept apart from setDefaultStartApp, so the chosen mode and whether a choice
     * is still pending are set by separate calls.
     */
    suspend fun setDefaultStartAppSelectionPending(value: Boolean): Result<Unit>

    suspend fun setSipLogRecordingEnabled(enabled: Boolean): Result<Unit>

    suspend fun setUpdatedDesignEnabled(enabled: Boolean): Result<Unit>

    /**
     * Unlike the setters, this returns a bare Int, so a read failure cannot show up here as a
     * Result.
     */
    suspend fun getLastSeenWhatsNewVersion(): Int

    suspend fun setLastSeenWhatsNewVersion(version: Int): Result<Unit>

    /**
     * Takes no argument, so any value it sets must come from state the implementation already
     * holds.
     */
    suspend fun migrateUpdatedDesignEnabled(): Result<Unit>

    suspend fun setPushDiagnosticsFullEnabled(enabled: Boolean): Result<Unit>

    val remoteConfig: RemoteConfigData

    /**
     * Neither suspends nor returns a value, so callers get no result or completion signal from it.
     * remoteConfig is a plain property rather than a flow, so nothing here notifies them when it
     * changes.
     */
    fun loadRemoteConfig()

    /**
     * Takes the Device to act on, unlike removeDevice, which takes none.
     */
    suspend fun deactivateUserDevice(device: Device): Result<Unit>
}
