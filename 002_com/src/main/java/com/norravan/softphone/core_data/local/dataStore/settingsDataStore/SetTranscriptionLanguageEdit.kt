/*
 * Writes the transcription language string as given into the preferences, overwriting any earlier
 * value.
 */
package com.norravan.softphone.core_data.local.dataStore.settingsDataStore

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun setTranscriptionLanguageEdit(
    language: String,
    preferences: MutablePreferences
) {
    preferences[SettingsDataStoreImpl.TRANSCRIPTION_LANGUAGE_KEY] = language
}
