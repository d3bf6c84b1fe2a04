/*
 * Writes the local translation language into mutable preferences, overwriting any value under its
 * key.
 */
package com.norravan.softphone.core_data.local.dataStore.settingsDataStore

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.writeTranslationLocalLanguage(language: String) {
    this[SettingsDataStoreImpl.TRANSLATION_LOCAL_LANGUAGE_KEY] = language
}
