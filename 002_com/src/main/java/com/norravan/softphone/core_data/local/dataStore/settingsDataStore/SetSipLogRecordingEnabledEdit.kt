/*
 * Stores whether SIP log recording is on as a Boolean in the given preferences, replacing the
 * previous flag.
 */
package com.norravan.softphone.core_data.local.dataStore.settingsDataStore

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun setSipLogRecordingEnabledEdit(
    enabled: Boolean,
    preferences: MutablePreferences
) {
    preferences[SettingsDataStoreImpl.SIP_LOG_RECORDING_ENABLED_KEY] = enabled
}
