/*
 * Returns a DataStore edit block that saves the biometric login flag under the BIOMETRIC key.
 */
package com.norravan.softphone.core_data.local.dataStore.settingsDataStore

import androidx.datastore.preferences.core.MutablePreferences

/**
 * False is written as a value, not by removing the key.
 */
internal fun setLoginWithBiometricEdit(
    value: Boolean
): suspend (MutablePreferences) -> Unit = { preferences ->
    preferences[SettingsDataStoreImpl.BIOMETRIC] = value
}
