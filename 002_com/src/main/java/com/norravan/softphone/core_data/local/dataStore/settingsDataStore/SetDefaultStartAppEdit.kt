/*
 * Returns a DataStore edit block that saves the default start app mode.
 */
package com.norravan.softphone.core_data.local.dataStore.settingsDataStore

import androidx.datastore.preferences.core.MutablePreferences
import com.norravan.softphone.core.model.app.StartAppModes

/**
 * Nothing is written until the returned block runs inside a DataStore edit call.
 */
internal fun setDefaultStartAppEdit(
    mode: StartAppModes
): suspend (MutablePreferences) -> Unit = { preferences ->
    preferences[SettingsDataStoreImpl.DEFAULT_START_APP_KEY] = mode.name
}
