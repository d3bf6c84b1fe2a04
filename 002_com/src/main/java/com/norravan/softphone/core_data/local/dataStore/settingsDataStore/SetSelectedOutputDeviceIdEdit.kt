/*
 * Writes the chosen output device id into the given preferences, overwriting any earlier value
 * under that key.
 */
package com.norravan.softphone.core_data.local.dataStore.settingsDataStore

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun setSelectedOutputDeviceIdEdit(
    deviceId: String,
    preferences: MutablePreferences
) {
    preferences[SettingsDataStoreImpl.SELECTED_OUTPUT_DEVICE_KEY] = deviceId
}
