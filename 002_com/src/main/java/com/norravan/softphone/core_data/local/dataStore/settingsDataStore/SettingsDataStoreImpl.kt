/*
 * Persists the app's user settings in one Preferences DataStore, with each setting under its own
 * typed key. Most key names come from entries of the repository's Settings enum. Each setter runs
 * at most one edit transaction. A few getters take a single snapshot with first(), and the observe
 * methods map every DataStore emission into a fresh value. Enums are stored by name. Notification
 * control is stored as one JSON string, while the backoffice feed preferences and the display
 * scale are spread over several keys. Per-room and per-group notification modes get one key per
 * id, built from a fixed prefix and found again by scanning all keys. Values read back are checked
 * against fixed sets or parsed leniently, so unknown or malformed data falls back to defaults
 * instead of failing.
 */
package com.norravan.softphone.core_data.local.dataStore.settingsDataStore

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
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
import com.norravan.softphone.core_data.repository.AppRepositoryImpl.Companion.Settings
import java.util.UUID
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import com.norravan.softphone.core.model.notification.NotificationCategory
import com.norravan.softphone.core.model.notification.QuietHours
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.longOrNull
import kotlinx.serialization.json.put
import kotlinx.serialization.json.add

private const val SETTINGS = "settings"

/**
 * Every write goes through settingsDataStore.edit, which applies its block as one transaction.
 * Because of that, multi-key writes such as the display scale or the feed preferences are never
 * seen half done.
 */
class SettingsDataStoreImpl(
    private val settingsDataStore: DataStore<Preferences>,
) : SettingsDataStore {

    override suspend fun setTelecomMode(telecomMode: TelecomModes) {
        settingsDataStore.edit { preferences ->
            val key = CALLING_MODE_KEY
            // The enum constant's name is stored, not its ordinal. The other enum-backed setters
            // below do the same, except the language.
            preferences[key] = telecomMode.name
        }
    }

    override suspend fun setSelectedLanguage(language: Languages) {
        settingsDataStore.edit { preferences ->
            val key = SELECTED_LANG_KEY
            // The language's code is stored, not the enum name, so whatever reads this key has to
            // map codes back to Languages.
            preferences[key] = language.code
        }
    }

    override suspend fun setRingtoneUri(uri: String) {
        settingsDataStore.edit { preferences ->
            val key = RINGTONE_URI_KEY
            // The string is stored as given, with no validation. An empty string is kept as a
            // value and is not treated as unset.
            preferences[key] = uri
        }
    }

    override suspend fun setRBTUri(uri: String) {
        settingsDataStore.edit { preferences ->
            val key = RBT_URI_KEY
            preferences[key] = uri
        }
    }

    override suspend fun setTheme(value: ThemeModes) {
        settingsDataStore.edit { preferences ->
            val key = THEME_KEY
            preferences[key] = value.name
        }
    }

    override suspend fun getDisplayScale(): DisplayScale {
        // This is one snapshot, so later changes are not seen by this call. A missing key reaches
        // DisplayScale.fromStored as null, which leaves the fallback to that method.
        val preferences = settingsDataStore.data.first()
        return DisplayScale.fromStored(
            zoomPercent = preferences[DISPLAY_ZOOM_PERCENT_KEY],
            textPercent = preferences[DISPLAY_TEXT_PERCENT_KEY],
        )
    }

    override suspend fun setDisplayScale(scale: DisplayScale) {
        settingsDataStore.edit { preferences ->
            val normalized = DisplayScale.fromStored(scale.zoomPercent, scale.textPercent)
            preferences[DISPLAY_ZOOM_PERCENT_KEY] = normalized.zoomPercent
            preferences[DISPLAY_TEXT_PERCENT_KEY] = normalized.textPercent
        }
    }

    override suspend fun setIsLaunchWithSystem(value: Boolean) {
        settingsDataStore.edit { preferences ->
            preferences[LAUNCH_WITH_SYSTEM_KEY] = value
        }
    }

    /**
     * This only stores the preference; nothing in this class acts on it.
     */
    override suspend fun setLoginWithBiometric(value: Boolean) {
        settingsDataStore.edit { preferences ->
            preferences[BIOMETRIC] = value
        }
    }

    override suspend fun setBetaWarningAccept(value: Boolean) {
        settingsDataStore.edit { preferences ->
            preferences[BETA_WANING_ACCEPT_KEY] = value
        }
    }

    override suspend fun getOrCreateBackofficeDeviceId(): String {
        // The edit block cannot return a value, so the resolved id is carried out through this
        // variable. edit returns only after the block has run and the change is committed.
        var deviceId: String? = null
        settingsDataStore.edit { preferences ->
            val existing = preferences[BACKOFFICE_DEVICE_ID_KEY]
            val resolved = existing?.takeIf { isValidBackofficeDeviceId(it) }
                ?: "mcn-android-${UUID.randomUUID().toString().replace("-", "").take(24)}"
            // The id is written back even when unchanged, so a valid stored id stays the same
            // across calls.
            preferences[BACKOFFICE_DEVICE_ID_KEY] = resolved
            deviceId = resolved
        }
        // deviceId is always set when edit returns normally, because a failed edit throws instead
        // of returning.
        return requireNotNull(deviceId)
    }

    override suspend fun getBackofficeFeedPreferences(): BackofficeFeedPreferences {
        // This is a single snapshot read. Invalid or missing stored values are replaced by
        // defaults in the returned object but are not repaired in storage.
        val preferences = settingsDataStore.data.first()
        // Only the four BACKOFFICE_FEED_FILTER_SECTIONS get a filter entry, each defaulting to
        // "all"; for example, a stored "bogus" for in-bots reads back as "all".
        // reactionRequiredSections holds only the sections whose stored flag is true, in the order
        // of BACKOFFICE_FEED_REACTION_SECTIONS, so an unset flag counts as false.
        return BackofficeFeedPreferences(
            section = preferences[BACKOFFICE_FEED_SECTION_KEY]
                ?.takeIf { it in BACKOFFICE_FEED_SECTIONS }
                ?: "in-people",
            filtersBySection = BACKOFFICE_FEED_FILTER_SECTIONS.associateWith { section ->
                preferences[backofficeFeedFilterKey(section)]
                    ?.takeIf { it in BACKOFFICE_FEED_FILTERS }
                    ?: "all"
            },
            reactionRequiredSections = BACKOFFICE_FEED_REACTION_SECTIONS
                .filterTo(linkedSetOf()) { section ->
                    preferences[backofficeFeedReactionKey(section)] == true
                },
            addressing = preferences[BACKOFFICE_FEED_ADDRESSING_KEY]
                ?.takeIf { it in BACKOFFICE_FEED_ADDRESSING }
                ?: "all",
        )
    }

    override suspend fun setBackofficeFeedPreferences(preferences: BackofficeFeedPreferences) {
        // The section and the addressing fall back to their defaults when the given value is not
        // in the allowed set. They are written every time, even when unchanged.
        settingsDataStore.edit { stored ->
            stored[BACKOFFICE_FEED_SECTION_KEY] =
                preferences.section.takeIf { it in BACKOFFICE_FEED_SECTIONS } ?: "in-people"
            stored[BACKOFFICE_FEED_ADDRESSING_KEY] =
                preferences.addressing.takeIf { it in BACKOFFICE_FEED_ADDRESSING } ?: "all"
            // For each filter section, a valid new value wins; otherwise a valid stored value is
            // kept; otherwise "all" is used. For example, a map without in-bots leaves a stored
            // "unread" for in-bots unchanged. Map entries for sections outside
            // BACKOFFICE_FEED_FILTER_SECTIONS are ignored.
            BACKOFFICE_FEED_FILTER_SECTIONS.forEach { section ->
                val filter = preferences.filtersBySection[section]
                    ?.takeIf { it in BACKOFFICE_FEED_FILTERS }
                    ?: stored[backofficeFeedFilterKey(section)]
                        ?.takeIf { it in BACKOFFICE_FEED_FILTERS }
                    ?: "all"
                stored[backofficeFeedFilterKey(section)] = filter
            }
            // Unlike filters, every reaction section is written explicitly. A section missing from
            // reactionRequiredSections is stored as false, not left as it was.
            BACKOFFICE_FEED_REACTION_SECTIONS.forEach { section ->
                stored[backofficeFeedReactionKey(section)] = section in preferences.reactionRequiredSections
            }
        }
    }

    override suspend fun setSelectedInputDeviceId(deviceId: String) {
        settingsDataStore.edit { preferences ->
            val key = SELECTED_INPUT_DEVICE_KEY
            // The id is stored as given. An empty id is written as a value and does not remove the
            // key.
            preferences[key] = deviceId
        }
    }

    override suspend fun setSelectedOutputDeviceId(deviceId: String) {
        settingsDataStore.edit { preferences ->
            val key = SELECTED_OUTPUT_DEVICE_KEY
            preferences[key] = deviceId
        }
    }

    override suspend fun setRegistrationMode(registrationMode: RegistrationModes) {
        settingsDataStore.edit { preferences ->
            val key = REGISTRATION_MODE_KEY
            preferences[key] = registrationMode.name
        }
    }

    override suspend fun setContactSourceMode(mode: ContactSourceMode) {
        settingsDataStore.edit { preferences ->
            preferences[CONTACT_SOURCE_KEY] = mode.name
        }
    }

    override suspend fun setManualSipEnabled(enabled: Boolean) {
        settingsDataStore.edit { preferences ->
            preferences[MANUAL_SIP_ENABLED_KEY] = enabled
        }
    }

    override suspend fun setCallRecordingEnabled(enabled: Boolean) {
        settingsDataStore.edit { preferences ->
            preferences[CALL_RECORDING_ENABLED_KEY] = enabled
        }
    }

    /**
     * This replaces the whole set rather than merging into it. An empty set is stored as an empty
     * set, which observeDisabledNotifications reports the same way as an unset key.
     */
    override suspend fun setDisabledNotifications(keys: Set<String>) {
        settingsDataStore.edit { preferences ->
            preferences[DISABLED_NOTIFICATIONS_KEY] = keys
        }
    }

    /**
     * The map applies no de-duplication, so an equal set can be emitted again whenever any other
     * setting changes.
     */
    override fun observeDisabledNotifications(): Flow<Set<String>> =
        settingsDataStore.data.map { preferences ->
            preferences[DISABLED_NOTIFICATIONS_KEY].orEmpty()
        }

    override suspend fun setMatrixRoomNotificationMode(
        roomId: String,
        mode: MatrixRoomNotificationMode,
    ) {
        // A blank room id is ignored, so this method never writes a key that ends right after the
        // prefix.
        if (roomId.isBlank()) return
        settingsDataStore.edit { preferences ->
            preferences[matrixRoomNotificationModeKey(roomId)] = mode.name
        }
    }

    /**
     * This scans every stored key, so its cost grows with the total number of settings, not just
     * with the number of rooms.
     */
    override fun observeMatrixRoomNotificationModes(): Flow<Map<String, MatrixRoomNotificationMode>> =
        settingsDataStore.data.map { preferences ->
            preferences.asMap()
                .mapNotNull { (key, value) ->
                    if (!key.name.startsWith(MATRIX_ROOM_NOTIFICATION_MODE_PREFIX) || value !is String) {
                        return@mapNotNull null
                    }
                    // The room id is everything after the prefix. For example, the key
                    // "matrix_room_notification_mode:!abc" maps to room "!abc".
                    val roomId = key.name.removePrefix(MATRIX_ROOM_NOTIFICATION_MODE_PREFIX)
                    // A name that no longer matches a MatrixRoomNotificationMode entry is skipped
                    // rather than failing the whole flow.
                    val mode = value.toMatrixRoomNotificationModeOrNull() ?: return@mapNotNull null
                    roomId to mode
                }
                .toMap()
        }

    override suspend fun clearMatrixRoomNotificationMode(roomId: String) {
        if (roomId.isBlank()) return
        // Removing a key that was never set is a no-op.
        settingsDataStore.edit { preferences ->
            preferences.remove(matrixRoomNotificationModeKey(roomId))
        }
    }

    override suspend fun setNotificationGroupMode(
        groupId: String,
        mode: MatrixRoomNotificationMode?,
    ) {
        // Blank ids are ignored, as for room modes.
        if (groupId.isBlank()) return
        settingsDataStore.edit { preferences ->
            val key = notificationGroupModeKey(groupId)
            // A null mode removes the key, so the group drops out of observeNotificationGroupModes
            // instead of mapping to a stored placeholder.
            if (mode == null) {
                preferences.remove(key)
            } else {
                preferences[key] = mode.name
            }
        }
    }

    /**
     * This is the same scan as for room modes, but over the group prefix. Neither prefix is a
     * prefix of the other, so the room map and the group map never pick up each other's keys.
     */
    override fun observeNotificationGroupModes(): Flow<Map<String, MatrixRoomNotificationMode>> =
        settingsDataStore.data.map { preferences ->
            preferences.asMap()
                .mapNotNull { (key, value) ->
                    if (!key.name.startsWith(NOTIFICATION_GROUP_MODE_PREFIX) || value !is String) {
                        return@mapNotNull null
                    }
                    val groupId = key.name.removePrefix(NOTIFICATION_GROUP_MODE_PREFIX)
                    val mode = value.toMatrixRoomNotificationModeOrNull() ?: return@mapNotNull null
                    groupId to mode
                }
                .toMap()
        }

    override suspend fun setNotificationControlSettings(
        settings: NotificationControlSettings,
    ) {
        // The whole settings object is replaced by one JSON string; see toJson for its layout.
        settingsDataStore.edit { preferences ->
            preferences[NOTIFICATION_CONTROL_KEY] = settings.toJson()
        }
    }

    /**
     * A missing or unparseable value yields a default NotificationControlSettings instead of an
     * error.
     */
    override fun observeNotificationControlSettings(): Flow<NotificationControlSettings> =
        settingsDataStore.data.map { preferences ->
            preferences[NOTIFICATION_CONTROL_KEY]
                ?.toNotificationControlSettingsOrNull()
                ?: NotificationControlSettings()
        }

    override suspend fun setCallWaitingEnabled(enabled: Boolean) {
        settingsDataStore.edit { preferences ->
            preferences[CALL_WAITING_ENABLED_KEY] = enabled
        }
    }

    override suspend fun setTranscriptionEnabled(enabled: Boolean) {
        settingsDataStore.edit { preferences ->
            preferences[TRANSCRIPTION_ENABLED_KEY] = enabled
        }
    }

    override suspend fun setRealtimeTranscriptionEnabled(enabled: Boolean) {
        settingsDataStore.edit { preferences ->
            preferences[REALTIME_TRANSCRIPTION_ENABLED_KEY] = enabled
        }
    }

    override suspend fun setTranscriptionLanguage(language: String) {
        settingsDataStore.edit { preferences ->
            preferences[TRANSCRIPTION_LANGUAGE_KEY] = language
        }
    }

    override suspend fun setTranscriptionEndpoint(endpoint: String) {
        settingsDataStore.edit { preferences ->
            preferences[TRANSCRIPTION_ENDPOINT_KEY] = endpoint
        }
    }

    override suspend fun setTranscriptionMode(mode: TranscriptionMode) {
        settingsDataStore.edit { preferences ->
            preferences[TRANSCRIPTION_MODE_KEY] = mode.name
        }
    }

    override suspend fun setRealtimeTranslationEnabled(enabled: Boolean) {
        settingsDataStore.edit { preferences ->
            preferences[REALTIME_TRANSLATION_ENABLED_KEY] = enabled
        }
    }

    override suspend fun setTranslationServerUrl(url: String) {
        settingsDataStore.edit { preferences ->
            preferences[TRANSLATION_SERVER_URL_KEY] = url
        }
    }

    override suspend fun setTranslationServerApiKey(apiKey: String) {
        settingsDataStore.edit { preferences ->
            preferences[TRANSLATION_SERVER_API_KEY_KEY] = apiKey
        }
    }

    override suspend fun setTranslationLocalLanguage(language: String) {
        settingsDataStore.edit { preferences ->
            preferences[TRANSLATION_LOCAL_LANGUAGE_KEY] = language
        }
    }

    override suspend fun setTranslationRemoteLanguage(language: String) {
        settingsDataStore.edit { preferences ->
            preferences[TRANSLATION_REMOTE_LANGUAGE_KEY] = language
        }
    }

    override suspend fun setTranslationModelProfile(profile: String) {
        settingsDataStore.edit { preferences ->
            preferences[TRANSLATION_MODEL_PROFILE_KEY] = profile
        }
    }

    override suspend fun setTranslationVoiceId(voiceId: String) {
        settingsDataStore.edit { preferences ->
            preferences[TRANSLATION_VOICE_ID_KEY] = voiceId
        }
    }

    override suspend fun setTranslationVoiceProvider(provider: String) {
        settingsDataStore.edit { preferences ->
            preferences[TRANSLATION_VOICE_PROVIDER_KEY] = provider
        }
    }

    override suspend fun setTranslationUseClonedVoice(enabled: Boolean) {
        settingsDataStore.edit { preferences ->
            preferences[TRANSLATION_USE_CLONED_VOICE_KEY] = enabled
        }
    }

    /**
     * The voice library is stored as opaque text; nothing in this class parses or checks the JSON.
     */
    override suspend fun setTranslationVoiceLibrary(json: String) {
        settingsDataStore.edit { preferences ->
            preferences[TRANSLATION_VOICE_LIBRARY_KEY] = json
        }
    }

    /**
     * This feature toggle and the ones below each write one boolean and nothing else. None of them
     * has a matching getter in this class.
     */
    override suspend fun setSuperAppEnabled(enabled: Boolean) {
        settingsDataStore.edit { preferences ->
            preferences[SUPERAPP_ENABLED_KEY] = enabled
        }
    }

    override suspend fun setConferenceEnabled(enabled: Boolean) {
        settingsDataStore.edit { preferences ->
            preferences[CONFERENCE_ENABLED_KEY] = enabled
        }
    }

    override suspend fun setMatrixDirectRoomsEnabled(enabled: Boolean) {
        settingsDataStore.edit { preferences ->
            preferences[MATRIX_DIRECT_ROOMS_ENABLED_KEY] = enabled
        }
    }

    override suspend fun setMatrixDirectRoomCreationEnabled(enabled: Boolean) {
        settingsDataStore.edit { preferences ->
            preferences[MATRIX_DIRECT_ROOM_CREATION_ENABLED_KEY] = enabled
        }
    }

    /**
     * The start-app mode is stored by enum name.
     */
    override suspend fun setDefaultStartApp(mode: StartAppModes) {
        settingsDataStore.edit { preferences ->
            preferences[DEFAULT_START_APP_KEY] = mode.name
        }
    }

    override suspend fun setDefaultStartAppSelectionPending(value: Boolean) {
        settingsDataStore.edit { preferences ->
            preferences[DEFAULT_START_APP_SELECTION_PENDING_KEY] = value
        }
    }

    override suspend fun setSipLogRecordingEnabled(enabled: Boolean) {
        settingsDataStore.edit { preferences ->
            preferences[SIP_LOG_RECORDING_ENABLED_KEY] = enabled
        }
    }

    override suspend fun setUpdatedDesignEnabled(enabled: Boolean) {
        settingsDataStore.edit { preferences ->
            preferences[UPDATED_DESIGN_ENABLED_KEY] = enabled
        }
    }

    /**
     * 0 means no version has been stored yet.
     */
    override suspend fun getLastSeenWhatsNewVersion(): Int {
        return settingsDataStore.data.first()[LAST_SEEN_WHATS_NEW_VERSION_KEY] ?: 0
    }

    override suspend fun setLastSeenWhatsNewVersion(version: Int) {
        settingsDataStore.edit { preferences ->
            preferences[LAST_SEEN_WHATS_NEW_VERSION_KEY] = version
        }
    }

    /**
     * The legacy value is copied only when the new key is unset and the legacy key is set. Running
     * this again changes nothing once the new key exists, and an explicitly set new value is never
     * overwritten. For example, legacy false with the new key unset gives new false. The legacy
     * key itself is left in place; UpdatedDesignEnabledEdit is what removes it.
     */
    override suspend fun migrateUpdatedDesignEnabledKey() {
        settingsDataStore.edit { preferences ->
            if (preferences[UPDATED_DESIGN_ENABLED_KEY] == null &&
                preferences[LEGACY_FLOATING_BOTTOM_NAV_ENABLED_KEY] != null
            ) {
                // The legacy value is known to be non-null here, so == true simply unwraps it.
                preferences[UPDATED_DESIGN_ENABLED_KEY] =
                    preferences[LEGACY_FLOATING_BOTTOM_NAV_ENABLED_KEY] == true
            }
        }
    }

    override suspend fun setPushDiagnosticsFullEnabled(enabled: Boolean) {
        settingsDataStore.edit { preferences ->
            preferences[PUSH_DIAGNOSTICS_FULL_ENABLED_KEY] = enabled
        }
    }

    /**
     * Building the flow reads nothing; each collection and each DataStore change produces a fresh
     * map of every listed setting, an unset one as null ([SettingsMapCollector]).
     */
    override suspend fun getSettings(): Flow<Map<String, Any?>> = PreferencesSettingsFlow(settingsDataStore.data)

    /**
     * The companion is internal so that other classes in the module, such as
     * UpdatedDesignEnabledEdit, use the same key objects.
     */
    internal companion object {
        // Each per-section key is the prefix plus the section name, for example
        // backoffice.activity.filter.in-bots.
        const val BACKOFFICE_FEED_FILTER_PREFIX = "backoffice.activity.filter."
        const val BACKOFFICE_FEED_REACTION_PREFIX = "backoffice.activity.reaction."
        // These are all six sections. in-others and out-unaddressed have neither a filter key nor
        // a reaction key below.
        val BACKOFFICE_FEED_SECTIONS = setOf(
            "in-people",
            "in-bots",
            "in-others",
            "out-people",
            "out-bots",
            "out-unaddressed",
        )
        // Only these four sections have a stored filter.
        val BACKOFFICE_FEED_FILTER_SECTIONS = setOf(
            "in-people",
            "in-bots",
            "out-people",
            "out-bots",
        )
        // Only these two sections have a stored reaction-required flag, and it is always written
        // explicitly.
        val BACKOFFICE_FEED_REACTION_SECTIONS = setOf(
            "in-people",
            "out-people",
        )
        // These are the allowed filter values; any other value read or written is replaced by
        // "all".
        val BACKOFFICE_FEED_FILTERS = setOf("all", "awaiting", "answered", "unread")
        // These are the allowed addressing values; any other value read or written is replaced by
        // "all".
        val BACKOFFICE_FEED_ADDRESSING = setOf("all", "everyone", "others")

        val BACKOFFICE_FEED_SECTION_KEY =
            stringPreferencesKey("backoffice.activity.section")
        val BACKOFFICE_FEED_ADDRESSING_KEY =
            stringPreferencesKey("backoffice.activity.addressing")
        // This key holds the JSON text from toJson, not one key per field.
        val NOTIFICATION_CONTROL_KEY =
            stringPreferencesKey("notification_control_settings")
        // From here on, most key names come from the Settings entries; the rest use literal names.
        val THEME_KEY = stringPreferencesKey(Settings.THEME.key)
        val BIOMETRIC = booleanPreferencesKey(Settings.BIOMETRIC.key)
        val SELECTED_LANG_KEY = stringPreferencesKey(Settings.LANGUAGE.key)
        val CALLING_MODE_KEY = stringPreferencesKey(Settings.CALLING_MODE.key)
        val REGISTRATION_MODE_KEY = stringPreferencesKey(Settings.REGISTRATION_MODE.key)
        val RINGTONE_URI_KEY = stringPreferencesKey(Settings.RINGTONE_URI.key)
        val RBT_URI_KEY = stringPreferencesKey(Settings.RBT_URI.key)
        val LAUNCH_WITH_SYSTEM_KEY = booleanPreferencesKey(Settings.LAUNCH_WITH_SYSTEM.key)
        val BETA_WANING_ACCEPT_KEY = booleanPreferencesKey(Settings.BETA_WARNING_ACCEPT.key)
        // This key holds the id produced by getOrCreateBackofficeDeviceId.
        val BACKOFFICE_DEVICE_ID_KEY = stringPreferencesKey("backoffice_device_id")
        // This key and DISPLAY_TEXT_PERCENT_KEY are always written together by setDisplayScale.
        val DISPLAY_ZOOM_PERCENT_KEY = intPreferencesKey("display_zoom_percent")
        val DISPLAY_TEXT_PERCENT_KEY = intPreferencesKey("display_text_percent")
        val SELECTED_INPUT_DEVICE_KEY = stringPreferencesKey(Settings.SELECTED_INPUT_DEVICE.key)
        val SELECTED_OUTPUT_DEVICE_KEY = stringPreferencesKey(Settings.SELECTED_OUTPUT_DEVICE.key)
        val CONTACT_SOURCE_KEY = stringPreferencesKey(Settings.CONTACT_SOURCE.key)
        val MANUAL_SIP_ENABLED_KEY = booleanPreferencesKey(Settings.MANUAL_SIP_ENABLED.key)
        val CALL_RECORDING_ENABLED_KEY = booleanPreferencesKey(Settings.CALL_RECORDING_ENABLED.key)
        val DISABLED_NOTIFICATIONS_KEY =
            stringSetPreferencesKey(Settings.DISABLED_NOTIFICATIONS.key)
        // Each per-room key is this prefix plus the room id. observeMatrixRoomNotificationModes
        // finds these keys by the prefix.
        const val MATRIX_ROOM_NOTIFICATION_MODE_PREFIX = "matrix_room_notification_mode:"
        const val NOTIFICATION_GROUP_MODE_PREFIX = "notification_group_mode:"
        val CALL_WAITING_ENABLED_KEY = booleanPreferencesKey(Settings.CALL_WAITING_ENABLED.key)
        val TRANSCRIPTION_ENABLED_KEY = booleanPreferencesKey(Settings.TRANSCRIPTION_ENABLED.key)
        val REALTIME_TRANSCRIPTION_ENABLED_KEY =
            booleanPreferencesKey(Settings.REALTIME_TRANSCRIPTION_ENABLED.key)
        val TRANSCRIPTION_LANGUAGE_KEY =
            stringPreferencesKey(Settings.TRANSCRIPTION_LANGUAGE.key)
        val TRANSCRIPTION_ENDPOINT_KEY =
            stringPreferencesKey(Settings.TRANSCRIPTION_ENDPOINT.key)
        val TRANSCRIPTION_MODE_KEY =
            stringPreferencesKey(Settings.TRANSCRIPTION_MODE.key)
        val REALTIME_TRANSLATION_ENABLED_KEY =
            booleanPreferencesKey(Settings.REALTIME_TRANSLATION_ENABLED.key)
        val TRANSLATION_SERVER_URL_KEY =
            stringPreferencesKey(Settings.TRANSLATION_SERVER_URL.key)
        val TRANSLATION_SERVER_API_KEY_KEY =
            stringPreferencesKey(Settings.TRANSLATION_SERVER_API_KEY.key)
        val TRANSLATION_LOCAL_LANGUAGE_KEY =
            stringPreferencesKey(Settings.TRANSLATION_LOCAL_LANGUAGE.key)
        val TRANSLATION_REMOTE_LANGUAGE_KEY =
            stringPreferencesKey(Settings.TRANSLATION_REMOTE_LANGUAGE.key)
        val TRANSLATION_MODEL_PROFILE_KEY =
            stringPreferencesKey(Settings.TRANSLATION_MODEL_PROFILE.key)
        val TRANSLATION_VOICE_ID_KEY =
            stringPreferencesKey(Settings.TRANSLATION_VOICE_ID.key)
        val TRANSLATION_VOICE_PROVIDER_KEY =
            stringPreferencesKey(Settings.TRANSLATION_VOICE_PROVIDER.key)
        val TRANSLATION_USE_CLONED_VOICE_KEY =
            booleanPreferencesKey(Settings.TRANSLATION_USE_CLONED_VOICE.key)
        val TRANSLATION_VOICE_LIBRARY_KEY =
            stringPreferencesKey(Settings.TRANSLATION_VOICE_LIBRARY.key)
        val SUPERAPP_ENABLED_KEY = booleanPreferencesKey(Settings.SUPERAPP_ENABLED.key)
        val CONFERENCE_ENABLED_KEY = booleanPreferencesKey(Settings.CONFERENCE_ENABLED.key)
        val MATRIX_DIRECT_ROOMS_ENABLED_KEY =
            booleanPreferencesKey(Settings.MATRIX_DIRECT_ROOMS_ENABLED.key)
        val MATRIX_DIRECT_ROOM_CREATION_ENABLED_KEY =
            booleanPreferencesKey(Settings.MATRIX_DIRECT_ROOM_CREATION_ENABLED.key)
        val DEFAULT_START_APP_KEY =
            stringPreferencesKey(Settings.DEFAULT_START_APP.key)
        val DEFAULT_START_APP_SELECTION_PENDING_KEY =
            booleanPreferencesKey(Settings.DEFAULT_START_APP_SELECTION_PENDING.key)
        val SIP_LOG_RECORDING_ENABLED_KEY =
            booleanPreferencesKey(Settings.SIP_LOG_RECORDING_ENABLED.key)
        val PUSH_DIAGNOSTICS_FULL_ENABLED_KEY =
            booleanPreferencesKey(Settings.PUSH_DIAGNOSTICS_FULL_ENABLED.key)
        val UPDATED_DESIGN_ENABLED_KEY =
            booleanPreferencesKey(Settings.UPDATED_DESIGN_ENABLED.key)
        val LAST_SEEN_WHATS_NEW_VERSION_KEY =
            intPreferencesKey(Settings.LAST_SEEN_WHATS_NEW_VERSION.key)
        // This is the old name of the updated-design flag. It is read by
        // migrateUpdatedDesignEnabledKey and removed by UpdatedDesignEnabledEdit.
        val LEGACY_FLOATING_BOTTOM_NAV_ENABLED_KEY =
            booleanPreferencesKey("floating_bottom_nav_enabled")
        // Preferences keys compare by name, so the same section or id always builds an equal key,
        // which is how writes, reads and removals find one another.
        fun backofficeFeedFilterKey(section: String) =
            stringPreferencesKey(BACKOFFICE_FEED_FILTER_PREFIX + section)

        fun backofficeFeedReactionKey(section: String) =
            booleanPreferencesKey(BACKOFFICE_FEED_REACTION_PREFIX + section)

        // No escaping is applied, so the room id appears in the key name exactly as given.
        fun matrixRoomNotificationModeKey(roomId: String) =
            stringPreferencesKey(MATRIX_ROOM_NOTIFICATION_MODE_PREFIX + roomId)

        fun notificationGroupModeKey(groupId: String) =
            stringPreferencesKey(NOTIFICATION_GROUP_MODE_PREFIX + groupId)

        // 1 to 64 characters, only ASCII letters, digits, '.', '_' and '-'
        fun isValidBackofficeDeviceId(value: String): Boolean =
            value.length in 1..64 && value.all { it in 'A'..'Z' || it in 'a'..'z' || it in '0'..'9' || it == '.' || it == '_' || it == '-' }
    }
}

/** The stored enum name back to its mode; an unknown name gives null. */
private fun String.toMatrixRoomNotificationModeOrNull(): MatrixRoomNotificationMode? =
    MatrixRoomNotificationMode.entries.firstOrNull { it.name == this }

/** Notification settings as one JSON object; categories and modes go by their enum names. */
private fun NotificationControlSettings.toJson(): String = buildJsonObject {
    put("enabled", enabled)
    put("showMessageText", showMessageText)
    // Muted categories are written by enum name, in the set's iteration order.
    put("mutedSounds", buildJsonArray { mutedSounds.forEach { add(it.name) } })
    // Quiet hours are nested in their own object, and reading falls back field by field.
    put("quietHours", buildJsonObject {
        put("enabled", quietHours.enabled)
        put("startMinute", quietHours.startMinute)
        put("endMinute", quietHours.endMinute)
    })
    put("callsDuringQuiet", callsDuringQuiet)
    // pausedUntilMillis is omitted when null, and reading treats an absent field as null.
    pausedUntilMillis?.let { put("pausedUntilMillis", it) }
    put("muteOpenRoom", muteOpenRoom)
    put("muteDuringCall", muteDuringCall)
    put("groupBursts", groupBursts)
    put("perMinuteLimit", perMinuteLimit)
    // The default room mode is written by name and read back with the same lookup used for
    // per-room modes.
    put("defaultRoomMode", defaultRoomMode.name)
}.toString()

/** Reads what [toJson] wrote; missing fields take their defaults, unparseable text gives null. */
private fun String.toNotificationControlSettingsOrNull(): NotificationControlSettings? = runCatching {
    // jsonObject throws when the text is not a JSON object. runCatching turns that, and any other
    // exception raised in this block, into null.
    val obj = Json.parseToJsonElement(this).jsonObject
    val defaults = NotificationControlSettings()
    // A field of the wrong type, such as "enabled": "yes", falls back to the default instead of
    // failing the whole parse.
    fun bool(key: String, default: Boolean) = (obj[key] as? JsonPrimitive)?.booleanOrNull ?: default
    // A missing or non-object quietHours leaves quiet null, so each of its three fields takes its
    // default.
    val quiet = obj["quietHours"] as? JsonObject
    // A missing mutedSounds array gives an empty set rather than defaults.mutedSounds, and unknown
    // category names are dropped. A missing pausedUntilMillis gives null.
    NotificationControlSettings(
        enabled = bool("enabled", defaults.enabled),
        showMessageText = bool("showMessageText", defaults.showMessageText),
        mutedSounds = (obj["mutedSounds"] as? JsonArray).orEmpty().mapNotNullTo(mutableSetOf()) { item ->
            NotificationCategory.entries.firstOrNull { it.name == (item as? JsonPrimitive)?.contentOrNull }
        },
        quietHours = QuietHours(
            enabled = (quiet?.get("enabled") as? JsonPrimitive)?.booleanOrNull ?: defaults.quietHours.enabled,
            startMinute = (quiet?.get("startMinute") as? JsonPrimitive)?.intOrNull ?: defaults.quietHours.startMinute,
            endMinute = (quiet?.get("endMinute") as? JsonPrimitive)?.intOrNull ?: defaults.quietHours.endMinute,
        ),
        callsDuringQuiet = bool("callsDuringQuiet", defaults.callsDuringQuiet),
        pausedUntilMillis = (obj["pausedUntilMillis"] as? JsonPrimitive)?.longOrNull,
        muteOpenRoom = bool("muteOpenRoom", defaults.muteOpenRoom),
        muteDuringCall = bool("muteDuringCall", defaults.muteDuringCall),
        groupBursts = bool("groupBursts", defaults.groupBursts),
        perMinuteLimit = (obj["perMinuteLimit"] as? JsonPrimitive)?.intOrNull ?: defaults.perMinuteLimit,
        defaultRoomMode = (obj["defaultRoomMode"] as? JsonPrimitive)?.contentOrNull
            ?.toMatrixRoomNotificationModeOrNull() ?: defaults.defaultRoomMode,
    )
}.getOrNull()

