/*
 * Builds the auth, user and settings preference stores, each backed by its own .preferences_pb
 * file in DesktopAppDataStorage.dataStoreDirectory(), by handing a path lambda to
 * DataStoreProvider, which keeps one store of each kind.
 */
package com.norravan.softphone.core_data.local.dataStore

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import com.norravan.softphone.core_data.local.DesktopAppDataStorage
import java.io.File

class DataStoreFactory {

    fun createAuthDataStore(): DataStore<Preferences> {
        // Once the provider already holds a store of this kind, this lambda is ignored and every
        // factory instance gets that same store.
        return DataStoreProvider.getAuthDataStore {
            val dataStoreDir = DesktopAppDataStorage.dataStoreDirectory()
            File(dataStoreDir, "auth.preferences_pb").absolutePath
        }
    }

    fun createUserDataStore(): DataStore<Preferences> {
        return DataStoreProvider.getUserDataStore {
            val dataStoreDir = DesktopAppDataStorage.dataStoreDirectory()
            File(dataStoreDir, "user.preferences_pb").absolutePath
        }
    }

    fun createSettingsDataStore(): DataStore<Preferences> {
        return DataStoreProvider.getSettingsDataStore {
            val dataStoreDir = DesktopAppDataStorage.dataStoreDirectory()
            File(dataStoreDir, "settings.preferences_pb").absolutePath
        }
    }
}
