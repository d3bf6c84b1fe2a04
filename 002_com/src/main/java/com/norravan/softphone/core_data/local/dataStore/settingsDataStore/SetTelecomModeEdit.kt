/*
 * Records the telecom mode in the given preferences under CALLING_MODE_KEY.
 */
package com.norravan.softphone.core_data.local.dataStore.settingsDataStore

import androidx.datastore.preferences.core.MutablePreferences
import com.norravan.softphone.core.model.app.TelecomModes

internal suspend fun setTelecomModeEdit(
    telecomMode: TelecomModes,
    preferences: MutablePreferences
) {
    // Saves the constant's name, so renaming a constant changes the stored string.
    preferences[SettingsDataStoreImpl.CALLING_MODE_KEY] = telecomMode.name
}
