/*
 * Stores one Boolean under the Matrix direct-rooms key, as a suspend transform over
 * MutablePreferences, the shape DataStore's edit call accepts.
 */
package com.norravan.softphone.core_data.local.dataStore.settingsDataStore

import androidx.datastore.preferences.core.MutablePreferences

internal class SetMatrixDirectRoomsEnabled(
    private val enabled: Boolean,
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[SettingsDataStoreImpl.MATRIX_DIRECT_ROOMS_ENABLED_KEY] = enabled
    }
}
