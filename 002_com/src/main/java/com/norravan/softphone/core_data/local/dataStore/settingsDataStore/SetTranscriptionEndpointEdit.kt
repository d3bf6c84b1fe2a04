/*
 * Writes the transcription endpoint string into the given preferences unchanged, with no format
 * check.
 */
package com.norravan.softphone.core_data.local.dataStore.settingsDataStore

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun setTranscriptionEndpointEdit(
    endpoint: String,
    preferences: MutablePreferences
) {
    preferences[SettingsDataStoreImpl.TRANSCRIPTION_ENDPOINT_KEY] = endpoint
}
