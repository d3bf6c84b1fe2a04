/*
 * Returns a DataStore edit block that saves whether the app launches with the system.
 */
package com.norravan.softphone.core_data.local.dataStore.settingsDataStore

import androidx.datastore.preferences.core.MutablePreferences

/**
 * Both true and false are written as explicit values.
 */
internal fun setIsLaunchWithSystemEdit(
    value: Boolean
): suspend (MutablePreferences) -> Unit = { preferences ->
    preferences[SettingsDataStoreImpl.LAUNCH_WITH_SYSTEM_KEY] = value
}
