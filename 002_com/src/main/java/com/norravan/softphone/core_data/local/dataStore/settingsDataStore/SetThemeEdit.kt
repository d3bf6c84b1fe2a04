/*
 * Records the theme in the given preferences.
 */
package com.norravan.softphone.core_data.local.dataStore.settingsDataStore

import androidx.datastore.preferences.core.MutablePreferences
import com.norravan.softphone.core.model.app.ThemeModes

internal suspend fun setThemeEdit(
    value: ThemeModes,
    settings: MutablePreferences
) {
    // Saved as the constant's name, so renaming a constant changes the stored string.
    settings[SettingsDataStoreImpl.THEME_KEY] = value.name
}
