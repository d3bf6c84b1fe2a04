/*
 * Stores the voice library as a raw string under its key; the text is not parsed here.
 */
package com.norravan.softphone.core_data.local.dataStore.settingsDataStore

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.writeTranslationVoiceLibrary(json: String) {
    this[SettingsDataStoreImpl.TRANSLATION_VOICE_LIBRARY_KEY] = json
}
