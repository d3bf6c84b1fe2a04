/*
 * Returns a DataStore edit block that saves whether manual SIP is enabled.
 */
package com.norravan.softphone.core_data.local.dataStore.settingsDataStore

import androidx.datastore.preferences.core.MutablePreferences

/**
 * The flag is stored exactly as given.
 */
internal fun setManualSipEnabledEdit(
    enabled: Boolean
): suspend (MutablePreferences) -> Unit = { preferences ->
    preferences[SettingsDataStoreImpl.MANUAL_SIP_ENABLED_KEY] = enabled
}
