/*
 * Returns a DataStore edit block that saves the last seen what's new version number.
 */
package com.norravan.softphone.core_data.local.dataStore.settingsDataStore

import androidx.datastore.preferences.core.MutablePreferences

/**
 * The value overwrites the stored one as given, so a lower number replaces a higher one.
 */
internal fun setLastSeenWhatsNewVersionEdit(
    version: Int
): suspend (MutablePreferences) -> Unit = { preferences ->
    preferences[SettingsDataStoreImpl.LAST_SEEN_WHATS_NEW_VERSION_KEY] = version
}
