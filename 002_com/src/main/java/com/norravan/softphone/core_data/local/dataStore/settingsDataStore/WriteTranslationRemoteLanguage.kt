/*
 * Writes the remote translation language into mutable preferences, overwriting any earlier value
 * under its key.
 */
package com.norravan.softphone.core_data.local.dataStore.settingsDataStore

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.writeTranslationRemoteLanguage(language: String) {
    this[SettingsDataStoreImpl.TRANSLATION_REMOTE_LANGUAGE_KEY] = language
}
