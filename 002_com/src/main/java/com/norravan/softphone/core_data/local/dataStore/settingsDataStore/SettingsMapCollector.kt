/*
 * Turns each Preferences snapshot into a map keyed by setting name and forwards it to the
 * downstream collector. PreferencesSettingsFlow feeds it from its upstream flow, so the map is
 * rebuilt on every emission rather than updated in place. A listed setting that was never written
 * maps to null rather than being left out. The one derived entry, the updated-design flag, reads
 * through to the legacy key, so it shows the same value whether or not
 * migrateUpdatedDesignEnabledKey has already moved it in storage.
 */
package com.norravan.softphone.core_data.local.dataStore.settingsDataStore

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.FlowCollector

/**
 * The type parameter is unchecked: emit accepts any T but works only for Preferences values, which
 * PreferencesSettingsFlow supplies by collecting a Flow<Preferences>.
 */
internal class SettingsMapCollector<T>(
    private val downstream: FlowCollector<Map<String, Any?>>
) : FlowCollector<T> {
    /**
     * Builds the whole map on each call, so downstream always gets a complete snapshot and never a
     * partial change set.
     */
    override suspend fun emit(value: T) {
        // Any value that is not Preferences fails this cast with a ClassCastException, which ends
        // the upstream collection that called emit.
        val preferences = value as Preferences
        // Each pair uses the key's own name, so map keys follow the stored names. There are 39
        // pairs. If two keys shared a name, mapOf would keep the later pair. For example, if only
        // the theme has been written, the theme key's name maps to its value and every other name
        // maps to null. The updated-design pair uses the new key's name, so the legacy key's name
        // never appears as its own entry. If the new key is unset and the legacy key holds a
        // value, that value appears under the new name.
        val settings = listOf(
            SettingsDataStoreImpl.BIOMETRIC.name to preferences[SettingsDataStoreImpl.BIOMETRIC],
            SettingsDataStoreImpl.THEME_KEY.name to preferences[SettingsDataStoreImpl.THEME_KEY],
            SettingsDataStoreImpl.CALLING_MODE_KEY.name to preferences[SettingsDataStoreImpl.CALLING_MODE_KEY],
            SettingsDataStoreImpl.SELECTED_LANG_KEY.name to preferences[SettingsDataStoreImpl.SELECTED_LANG_KEY],
            SettingsDataStoreImpl.REGISTRATION_MODE_KEY.name to preferences[SettingsDataStoreImpl.REGISTRATION_MODE_KEY],
            SettingsDataStoreImpl.LAUNCH_WITH_SYSTEM_KEY.name to preferences[SettingsDataStoreImpl.LAUNCH_WITH_SYSTEM_KEY],
            SettingsDataStoreImpl.RINGTONE_URI_KEY.name to preferences[SettingsDataStoreImpl.RINGTONE_URI_KEY],
            SettingsDataStoreImpl.RBT_URI_KEY.name to preferences[SettingsDataStoreImpl.RBT_URI_KEY],
            SettingsDataStoreImpl.BETA_WANING_ACCEPT_KEY.name to preferences[SettingsDataStoreImpl.BETA_WANING_ACCEPT_KEY],
            SettingsDataStoreImpl.SELECTED_INPUT_DEVICE_KEY.name to preferences[SettingsDataStoreImpl.SELECTED_INPUT_DEVICE_KEY],
            SettingsDataStoreImpl.SELECTED_OUTPUT_DEVICE_KEY.name to preferences[SettingsDataStoreImpl.SELECTED_OUTPUT_DEVICE_KEY],
            SettingsDataStoreImpl.CONTACT_SOURCE_KEY.name to preferences[SettingsDataStoreImpl.CONTACT_SOURCE_KEY],
            SettingsDataStoreImpl.MANUAL_SIP_ENABLED_KEY.name to preferences[SettingsDataStoreImpl.MANUAL_SIP_ENABLED_KEY],
            SettingsDataStoreImpl.CALL_RECORDING_ENABLED_KEY.name to preferences[SettingsDataStoreImpl.CALL_RECORDING_ENABLED_KEY],
            SettingsDataStoreImpl.CALL_WAITING_ENABLED_KEY.name to preferences[SettingsDataStoreImpl.CALL_WAITING_ENABLED_KEY],
            SettingsDataStoreImpl.TRANSCRIPTION_ENABLED_KEY.name to preferences[SettingsDataStoreImpl.TRANSCRIPTION_ENABLED_KEY],
            SettingsDataStoreImpl.REALTIME_TRANSCRIPTION_ENABLED_KEY.name to preferences[SettingsDataStoreImpl.REALTIME_TRANSCRIPTION_ENABLED_KEY],
            SettingsDataStoreImpl.TRANSCRIPTION_LANGUAGE_KEY.name to preferences[SettingsDataStoreImpl.TRANSCRIPTION_LANGUAGE_KEY],
            SettingsDataStoreImpl.TRANSCRIPTION_ENDPOINT_KEY.name to preferences[SettingsDataStoreImpl.TRANSCRIPTION_ENDPOINT_KEY],
            SettingsDataStoreImpl.TRANSCRIPTION_MODE_KEY.name to preferences[SettingsDataStoreImpl.TRANSCRIPTION_MODE_KEY],
            SettingsDataStoreImpl.REALTIME_TRANSLATION_ENABLED_KEY.name to preferences[SettingsDataStoreImpl.REALTIME_TRANSLATION_ENABLED_KEY],
            SettingsDataStoreImpl.TRANSLATION_SERVER_URL_KEY.name to preferences[SettingsDataStoreImpl.TRANSLATION_SERVER_URL_KEY],
            SettingsDataStoreImpl.TRANSLATION_SERVER_API_KEY_KEY.name to preferences[SettingsDataStoreImpl.TRANSLATION_SERVER_API_KEY_KEY],
            SettingsDataStoreImpl.TRANSLATION_LOCAL_LANGUAGE_KEY.name to preferences[SettingsDataStoreImpl.TRANSLATION_LOCAL_LANGUAGE_KEY],
            SettingsDataStoreImpl.TRANSLATION_REMOTE_LANGUAGE_KEY.name to preferences[SettingsDataStoreImpl.TRANSLATION_REMOTE_LANGUAGE_KEY],
            SettingsDataStoreImpl.TRANSLATION_MODEL_PROFILE_KEY.name to preferences[SettingsDataStoreImpl.TRANSLATION_MODEL_PROFILE_KEY],
            SettingsDataStoreImpl.TRANSLATION_VOICE_ID_KEY.name to preferences[SettingsDataStoreImpl.TRANSLATION_VOICE_ID_KEY],
            SettingsDataStoreImpl.TRANSLATION_VOICE_PROVIDER_KEY.name to preferences[SettingsDataStoreImpl.TRANSLATION_VOICE_PROVIDER_KEY],
            SettingsDataStoreImpl.TRANSLATION_USE_CLONED_VOICE_KEY.name to preferences[SettingsDataStoreImpl.TRANSLATION_USE_CLONED_VOICE_KEY],
            SettingsDataStoreImpl.TRANSLATION_VOICE_LIBRARY_KEY.name to preferences[SettingsDataStoreImpl.TRANSLATION_VOICE_LIBRARY_KEY],
            SettingsDataStoreImpl.SUPERAPP_ENABLED_KEY.name to preferences[SettingsDataStoreImpl.SUPERAPP_ENABLED_KEY],
            SettingsDataStoreImpl.CONFERENCE_ENABLED_KEY.name to preferences[SettingsDataStoreImpl.CONFERENCE_ENABLED_KEY],
            SettingsDataStoreImpl.MATRIX_DIRECT_ROOMS_ENABLED_KEY.name to preferences[SettingsDataStoreImpl.MATRIX_DIRECT_ROOMS_ENABLED_KEY],
            SettingsDataStoreImpl.MATRIX_DIRECT_ROOM_CREATION_ENABLED_KEY.name to preferences[SettingsDataStoreImpl.MATRIX_DIRECT_ROOM_CREATION_ENABLED_KEY],
            SettingsDataStoreImpl.DEFAULT_START_APP_KEY.name to preferences[SettingsDataStoreImpl.DEFAULT_START_APP_KEY],
            SettingsDataStoreImpl.DEFAULT_START_APP_SELECTION_PENDING_KEY.name to preferences[SettingsDataStoreImpl.DEFAULT_START_APP_SELECTION_PENDING_KEY],
            SettingsDataStoreImpl.SIP_LOG_RECORDING_ENABLED_KEY.name to preferences[SettingsDataStoreImpl.SIP_LOG_RECORDING_ENABLED_KEY],
            SettingsDataStoreImpl.PUSH_DIAGNOSTICS_FULL_ENABLED_KEY.name to preferences[SettingsDataStoreImpl.PUSH_DIAGNOSTICS_FULL_ENABLED_KEY],
            // Falls back to the legacy key when the new one is unset.
            SettingsDataStoreImpl.UPDATED_DESIGN_ENABLED_KEY.name to
                (preferences[SettingsDataStoreImpl.UPDATED_DESIGN_ENABLED_KEY]
                    ?: preferences[SettingsDataStoreImpl.LEGACY_FLOATING_BOTTOM_NAV_ENABLED_KEY])
        ).toTypedArray()
        // mapOf keeps the pairs in list order when iterating. emit suspends until downstream has
        // handled the map, so upstream does not deliver the next snapshot until then.
        downstream.emit(mapOf(*settings))
    }
}
