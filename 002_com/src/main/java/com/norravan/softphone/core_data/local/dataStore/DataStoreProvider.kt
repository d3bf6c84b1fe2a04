/*
 * Keeps one shared DataStore each for auth, user and settings, creating each one lazily on its
 * first request while holding a single lock, so two concurrent callers cannot build two stores of
 * the same kind.
 */
package com.norravan.softphone.core_data.local.dataStore

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import okio.Path.Companion.toPath

object DataStoreProvider {
    private var authDataStore: DataStore<Preferences>? = null
    private var userDataStore: DataStore<Preferences>? = null
    private var settingsDataStore: DataStore<Preferences>? = null
    /**
     * All three fields share this one monitor, so creating one store blocks requests for the other
     * two.
     */
    private val lock = Any()

    fun getAuthDataStore(producePath: () -> String): DataStore<Preferences> {
        synchronized(lock) {
            // The caller's lambda is wrapped in produceFile rather than called here, and a path
            // given on any later call has no effect.
            return authDataStore ?: PreferenceDataStoreFactory.createWithPath(
                produceFile = { producePath().toPath() }
            ).also {
                authDataStore = it
            }
        }
    }

    fun getUserDataStore(producePath: () -> String): DataStore<Preferences> {
        synchronized(lock) {
            return userDataStore ?: PreferenceDataStoreFactory.createWithPath(
                produceFile = { producePath().toPath() }
            ).also {
                userDataStore = it
            }
        }
    }

    fun getSettingsDataStore(producePath: () -> String): DataStore<Preferences> {
        synchronized(lock) {
            return settingsDataStore ?: PreferenceDataStoreFactory.createWithPath(
                produceFile = { producePath().toPath() }
            ).also {
                settingsDataStore = it
            }
        }
    }
}
