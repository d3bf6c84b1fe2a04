/*
 * Stores the translation server API key string as given under its key in mutable preferences.
 */
package com.norravan.softphone.core_data.local.dataStore.settingsDataStore

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.writeTranslationServerApiKey(apiKey: String) {
    this[SettingsDataStoreImpl.TRANSLATION_SERVER_API_KEY_KEY] = apiKey
}
