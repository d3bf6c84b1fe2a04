/*
 * Declares the contract for reading and writing app settings: theme, language, display scale, call
 * and SIP behaviour, audio devices, contacts, notifications, transcription and translation, and
 * feature flags. Each setting is written through its own suspend setter. Notification state can
 * also be read through observe functions that return a Flow, so callers can follow changes. A few
 * getters return nullable values, and getSettings exposes every setting at once as a Flow of a
 * String-keyed map.
 */
package com.norravan.softphone.core_data.local.dataStore.settingsDataStore

import com.norravan.softphone.core.model.app.DisplayScale
import com.norravan.softphone.core.model.app.Languages
import com.norravan.softphone.core.model.app.StartAppModes
import com.norravan.softphone.core.model.app.TelecomModes
import com.norravan.softphone.core.model.app.ThemeModes
import com.norravan.softphone.core.model.app.TranscriptionMode
import com.norravan.softphone.core.model.contact.ContactSourceMode
import com.norravan.softphone.core.model.matrix.BackofficeFeedPreferences
import com.norravan.softphone.core.model.notification.MatrixRoomNotificationMode
import com.norravan.softphone.core.model.notification.NotificationControlSettings
import com.norravan.softphone.core.model.sip.RegistrationModes
import kotlinx.coroutines.flow.Flow

/**
 * Every member except the four observe functions is a suspend function, so it must be called from
 * a coroutine. The observe functions are plain functions that return a Flow.
 */
interface SettingsDataStore {
    suspend fun setTheme(value: ThemeModes)
    /**
     * The result is nullable, so callers need a fallback when no scale comes back.
     */
    suspend fun getDisplayScale(): DisplayScale?
    suspend fun setDisplayScale(scale: DisplayScale)
    suspend fun setSelectedLanguage(language: Languages)
    suspend fun setTelecomMode(telecomMode: TelecomModes)
    suspend fun setRegistrationMode(registrationMode: RegistrationModes)
    suspend fun setRBTUri(uri: String)
    suspend fun setRingtoneUri(uri: String)
    suspend fun setIsLaunchWithSystem(value: Boolean)
    suspend fun setLoginWithBiometric(value: Boolean)
    suspend fun setBetaWarningAccept(value: Boolean)
    /**
     * Unlike getDisplayScale and getBackofficeFeedPreferences, this getter always yields a
     * non-null String, so callers need no null check.
     */
    suspend fun getOrCreateBackofficeDeviceId(): String
    suspend fun getBackofficeFeedPreferences(): BackofficeFeedPreferences?
    suspend fun setBackofficeFeedPreferences(preferences: BackofficeFeedPreferences)

    suspend fun setSelectedInputDeviceId(deviceId: String)
    suspend fun setSelectedOutputDeviceId(deviceId: String)
    suspend fun setContactSourceMode(mode: ContactSourceMode)
    suspend fun setManualSipEnabled(enabled: Boolean)
    suspend fun setCallRecordingEnabled(enabled: Boolean)

    suspend fun setDisabledNotifications(keys: Set<String>)
    /**
     * This Flow emits sets of the same String keys that setDisabledNotifications accepts.
     */
    fun observeDisabledNotifications(): Flow<Set<String>>
    suspend fun setMatrixRoomNotificationMode(roomId: String, mode: MatrixRoomNotificationMode)
    fun observeMatrixRoomNotificationModes(): Flow<Map<String, MatrixRoomNotificationMode>>
    suspend fun clearMatrixRoomNotificationMode(roomId: String)
    /**
     * The mode is nullable here. setMatrixRoomNotificationMode, by contrast, takes a non-null mode
     * and has a separate clear method. The matching observer still emits a map whose values are
     * non-null.
     */
    suspend fun setNotificationGroupMode(groupId: String, mode: MatrixRoomNotificationMode?)
    fun observeNotificationGroupModes(): Flow<Map<String, MatrixRoomNotificationMode>>
    suspend fun setNotificationControlSettings(settings: NotificationControlSettings)
    fun observeNotificationControlSettings(): Flow<NotificationControlSettings>

    suspend fun setCallWaitingEnabled(enabled: Boolean)

    suspend fun setTranscriptionEnabled(enabled: Boolean)
    suspend fun setRealtimeTranscriptionEnabled(enabled: Boolean)
    suspend fun setTranscriptionLanguage(language: String)
    suspend fun setTranscriptionEndpoint(endpoint: String)
    suspend fun setTranscriptionMode(mode: TranscriptionMode)
    suspend fun setRealtimeTranslationEnabled(enabled: Boolean)
    suspend fun setTranslationServerUrl(url: String)
    suspend fun setTranslationServerApiKey(apiKey: String)
    suspend fun setTranslationLocalLanguage(language: String)
    suspend fun setTranslationRemoteLanguage(language: String)
    suspend fun setTranslationModelProfile(profile: String)
    suspend fun setTranslationVoiceId(voiceId: String)
    suspend fun setTranslationVoiceProvider(provider: String)
    suspend fun setTranslationUseClonedVoice(enabled: Boolean)
    /**
     * The voice library is passed as a JSON string, and this interface puts no constraint on its
     * structure.
     */
    suspend fun setTranslationVoiceLibrary(json: String)
    suspend fun setSuperAppEnabled(enabled: Boolean)
    suspend fun setConferenceEnabled(enabled: Boolean)
    suspend fun setMatrixDirectRoomsEnabled(enabled: Boolean)
    suspend fun setMatrixDirectRoomCreationEnabled(enabled: Boolean)
    suspend fun setDefaultStartApp(mode: StartAppModes)
    suspend fun setDefaultStartAppSelectionPending(value: Boolean)
    suspend fun setSipLogRecordingEnabled(enabled: Boolean)
    suspend fun setPushDiagnosticsFullEnabled(enabled: Boolean)

    // Updated design feature flag
    suspend fun setUpdatedDesignEnabled(enabled: Boolean)

    // Last-seen version for the What's New dialog
    suspend fun getLastSeenWhatsNewVersion(): Int
    /**
     * This is the counterpart of getLastSeenWhatsNewVersion, which returns a non-null Int.
     */
    suspend fun setLastSeenWhatsNewVersion(version: Int)

    // Migrates the stored updated-design flag
    suspend fun migrateUpdatedDesignEnabledKey()

    /**
     * Unlike the observe functions, this one is itself suspend. Its map values are typed Any?, so
     * callers must cast each value to its expected type.
     */
    suspend fun getSettings(): Flow<Map<String, Any?>>
}
