/*
 * Keeps the chosen default app as one string in a preferences DataStore: selected maps each stored
 * snapshot back to a DefaultApp, while select and clear edit that same entry.
 */
package com.norravan.softphone.core_data.repository

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey

import com.norravan.softphone.core.model.app.DefaultApp
import com.norravan.softphone.core.repository.DefaultAppRepository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map

class DefaultAppRepositoryImpl(
    private val dataStore: DataStore<Preferences>
) : DefaultAppRepository {

    /**
     * Shared by the read flow and both writers; changing it leaves earlier saved values unread.
     */
    private val key = stringPreferencesKey("superapp_default_app")

    // Read failures are reported as "no default app selected".
    override val selected: Flow<DefaultApp?> = dataStore.data
        .map { preferences ->
            DefaultApp.fromKey(preferences[key])
        }
        .catch { emit(null) }

    override suspend fun select(app: DefaultApp) {
        dataStore.edit { prefs ->
            prefs[key] = app.name
        }
    }

    /**
     * Removing the entry makes the next snapshot hand null to fromKey.
     */
    override suspend fun clear() {
        dataStore.edit { prefs ->
            prefs.remove(key)
        }
    }
}
