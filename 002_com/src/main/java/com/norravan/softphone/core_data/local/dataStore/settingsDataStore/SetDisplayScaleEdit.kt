/*
 * Returns a DataStore edit block that saves the zoom and text percentages, each checked on its own
 * against the 100 percent default.
 */
package com.norravan.softphone.core_data.local.dataStore.settingsDataStore

import androidx.datastore.preferences.core.MutablePreferences
import com.norravan.softphone.core.model.app.DisplayScale

internal fun setDisplayScaleEdit(
    scale: DisplayScale
): suspend (MutablePreferences) -> Unit = { preferences ->
    // A value of 100 percent is the default and is stored by removing the key.
    if (scale.zoomPercent == 100) {
        preferences.remove(SettingsDataStoreImpl.DISPLAY_ZOOM_PERCENT_KEY)
    } else {
        // Any other value, for example 125, is written as is, with no range check here.
        preferences[SettingsDataStoreImpl.DISPLAY_ZOOM_PERCENT_KEY] = scale.zoomPercent
    }
    if (scale.textPercent == 100) {
        // Text follows the same rule, so zoom 120 with text 100 leaves only the zoom key set.
        preferences.remove(SettingsDataStoreImpl.DISPLAY_TEXT_PERCENT_KEY)
    } else {
        preferences[SettingsDataStoreImpl.DISPLAY_TEXT_PERCENT_KEY] = scale.textPercent
    }
}
