/*
 * Stores a transcription mode in mutable preferences as its enum constant name, replacing any
 * earlier value.
 */
package com.norravan.softphone.core_data.local.dataStore.settingsDataStore

import androidx.datastore.preferences.core.MutablePreferences
import com.norravan.softphone.core.model.app.TranscriptionMode

internal fun MutablePreferences.writeTranscriptionMode(mode: TranscriptionMode) {
    this[SettingsDataStoreImpl.TRANSCRIPTION_MODE_KEY] = mode.name
}
