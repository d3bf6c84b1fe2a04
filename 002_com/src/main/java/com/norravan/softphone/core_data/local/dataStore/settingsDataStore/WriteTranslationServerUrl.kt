/*
 * Stores the translation server URL as given, with no format check, in mutable preferences.
 */
package com.norravan.softphone.core_data.local.dataStore.settingsDataStore

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.writeTranslationServerUrl(url: String) {
    this[SettingsDataStoreImpl.TRANSLATION_SERVER_URL_KEY] = url
}
