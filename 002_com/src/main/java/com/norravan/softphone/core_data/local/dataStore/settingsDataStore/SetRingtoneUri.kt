/*
 * Writes the ringtone uri string exactly as given under RINGTONE_URI_KEY, replacing whatever value
 * was stored before.
 */
package com.norravan.softphone.core_data.local.dataStore.settingsDataStore

import androidx.datastore.preferences.core.MutablePreferences

internal class SetRingtoneUri(
    private val uri: String,
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[SettingsDataStoreImpl.RINGTONE_URI_KEY] = uri
    }
}
