/*
 * Returns a DataStore edit block that saves the set of disabled notification keys.
 */
package com.norravan.softphone.core_data.local.dataStore.settingsDataStore

import androidx.datastore.preferences.core.MutablePreferences

internal fun setDisabledNotificationsEdit(
    keys: Set<String>
): suspend (MutablePreferences) -> Unit = { preferences ->
    if (keys.isEmpty()) {
        // An empty set removes the key instead of storing an empty set.
        preferences.remove(SettingsDataStoreImpl.DISABLED_NOTIFICATIONS_KEY)
    } else {
        // A non-empty set replaces the stored set whole, with no merging.
        preferences[SettingsDataStoreImpl.DISABLED_NOTIFICATIONS_KEY] = keys
    }
}
