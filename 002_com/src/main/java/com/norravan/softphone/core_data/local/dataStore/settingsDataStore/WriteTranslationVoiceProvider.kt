/*
 * Stores the translation voice provider string as given under its key in mutable preferences.
 */
package com.norravan.softphone.core_data.local.dataStore.settingsDataStore

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.writeTranslationVoiceProvider(provider: String) {
    this[SettingsDataStoreImpl.TRANSLATION_VOICE_PROVIDER_KEY] = provider
}
