/*
 * Returns a DataStore edit block that records whether the default start app selection is pending.
 */
package com.norravan.softphone.core_data.local.dataStore.settingsDataStore

import androidx.datastore.preferences.core.MutablePreferences

/**
 * False is written as a value, not by removing the key.
 */
internal fun setDefaultStartAppSelectionPendingEdit(
    value: Boolean
): suspend (MutablePreferences) -> Unit = { preferences ->
    preferences[SettingsDataStoreImpl.DEFAULT_START_APP_SELECTION_PENDING_KEY] = value
}
