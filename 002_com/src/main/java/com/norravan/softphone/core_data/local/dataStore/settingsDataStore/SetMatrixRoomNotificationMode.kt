/*
 * Saves one room's notification mode as a suspend preferences transform, under a key built from
 * that room's id, so each room has its own entry.
 */
package com.norravan.softphone.core_data.local.dataStore.settingsDataStore

import androidx.datastore.preferences.core.MutablePreferences

import com.norravan.softphone.core.model.notification.MatrixRoomNotificationMode

internal class SetMatrixRoomNotificationMode(
    private val roomId: String,
    private val mode: MatrixRoomNotificationMode,
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        // The enum constant's name is stored, so renaming a constant changes the saved string.
        preferences[SettingsDataStoreImpl.matrixRoomNotificationModeKey(roomId)] = mode.name
    }
}
