/*
 * Records the selected language in the given preferences.
 */
package com.norravan.softphone.core_data.local.dataStore.settingsDataStore

import androidx.datastore.preferences.core.MutablePreferences
import com.norravan.softphone.core.model.app.Languages

internal suspend fun setSelectedLanguageEdit(
    language: Languages,
    settings: MutablePreferences
) {
    // Stores the language's code, not its enum name.
    settings[SettingsDataStoreImpl.SELECTED_LANG_KEY] = language.code
}
