/*
 * Deletes the per-room notification mode key built from the room id, so later reads find it unset.
 */
package com.norravan.softphone.core_data.local.dataStore.settingsDataStore

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.clearMatrixRoomNotificationMode(roomId: String) {
    remove(SettingsDataStoreImpl.matrixRoomNotificationModeKey(roomId))
}
