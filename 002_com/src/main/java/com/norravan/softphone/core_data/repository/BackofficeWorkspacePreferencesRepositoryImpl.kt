/*
 * Keeps workspace strings in a Preferences DataStore under keys prefixed with
 * backoffice_workspace. so they stay apart from other keys in the same store. read takes the first
 * emitted snapshot and yields null when the key is absent. write changes the entry inside one edit
 * transaction.
 */
package com.norravan.softphone.core_data.repository

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.edit
import com.norravan.softphone.core.repository.BackofficeWorkspacePreferencesRepository
import kotlinx.coroutines.flow.first

class BackofficeWorkspacePreferencesRepositoryImpl(
    private val dataStore: DataStore<Preferences>,
) : BackofficeWorkspacePreferencesRepository {

    override suspend fun read(key: String): String? =
        dataStore.data.first()[stringPreferencesKey(WORKSPACE_KEY_PREFIX + key)]

    override suspend fun write(key: String, value: String?) {
        dataStore.edit { prefs ->
            val prefKey = stringPreferencesKey(WORKSPACE_KEY_PREFIX + key)
            // A null value clears the stored entry
            if (value == null) {
                prefs.remove(prefKey)
            } else {
                prefs[prefKey] = value
            }
        }
    }

    private companion object {
        /**
         * For example, the caller key theme is stored as backoffice_workspace.theme.
         */
        const val WORKSPACE_KEY_PREFIX = "backoffice_workspace."
    }
}
