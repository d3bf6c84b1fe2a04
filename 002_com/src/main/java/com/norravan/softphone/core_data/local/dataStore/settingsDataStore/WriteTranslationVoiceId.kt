/*
 * Stores the translation voice id string as given under its key in mutable preferences.
 */
package com.norravan.softphone.core_data.local.dataStore.settingsDataStore

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.writeTranslationVoiceId(voiceId: String) {
    this[SettingsDataStoreImpl.TRANSLATION_VOICE_ID_KEY] = voiceId
}
