/*
 * Writes the uri string exactly as given under RBT_URI_KEY, replacing any earlier value; nothing
 * here parses or checks it.
 */
package com.norravan.softphone.core_data.local.dataStore.settingsDataStore

import androidx.datastore.preferences.core.MutablePreferences

internal class SetRBTUri(
    private val uri: String,
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[SettingsDataStoreImpl.RBT_URI_KEY] = uri
    }
}
