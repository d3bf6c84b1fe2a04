/*
 * Stores the cloned-voice flag as a Boolean preference under its key, replacing any earlier value.
 */
package com.norravan.softphone.core_data.local.dataStore.settingsDataStore

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.writeTranslationUseClonedVoice(enabled: Boolean) {
    this[SettingsDataStoreImpl.TRANSLATION_USE_CLONED_VOICE_KEY] = enabled
}
