/*
 * Stores Backoffice message cache strings in a Preferences DataStore, prefixing each caller key to
 * keep them apart from other entries. read takes the current snapshot from the data flow, and
 * write changes one entry in a single edit transaction.
 */
package com.norravan.softphone.core_data.repository

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.edit
import com.norravan.softphone.core.repository.BackofficeMessagesLocalStore
import kotlinx.coroutines.flow.first

class BackofficeMessagesLocalStoreImpl(
    private val dataStore: DataStore<Preferences>,
) : BackofficeMessagesLocalStore {

    override suspend fun read(key: String): String? {
        val preferences = dataStore.data.first()
        return preferences[stringPreferencesKey("$KEY_PREFIX$key")]
    }

    override suspend fun write(key: String, value: String?) {
        dataStore.edit { preferences ->
            val preferenceKey = stringPreferencesKey("$KEY_PREFIX$key")
            // A null value removes the entry, so a later read returns null, the same as for a key
            // that was never written.
            if (value == null) {
                preferences.remove(preferenceKey)
            } else {
                preferences[preferenceKey] = value
            }
        }
    }

    private companion object {
        // Namespace for the Backoffice cache keys in the preferences store.
        const val KEY_PREFIX = "backoffice_messages."
    }
}
