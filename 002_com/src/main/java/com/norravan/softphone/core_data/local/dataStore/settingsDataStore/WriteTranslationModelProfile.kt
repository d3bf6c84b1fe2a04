/*
 * Stores the translation model profile string as given under its settings key in mutable
 * preferences.
 */
package com.norravan.softphone.core_data.local.dataStore.settingsDataStore

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.writeTranslationModelProfile(profile: String) {
    this[SettingsDataStoreImpl.TRANSLATION_MODEL_PROFILE_KEY] = profile
}
