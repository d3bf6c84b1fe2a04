/*
 * Returns a DataStore edit block that saves whether Matrix direct room creation is enabled.
 */
package com.norravan.softphone.core_data.local.dataStore.settingsDataStore

import androidx.datastore.preferences.core.MutablePreferences

/**
 * Disabled is stored as false rather than by removing the key.
 */
internal fun setMatrixDirectRoomCreationEnabledEdit(
    enabled: Boolean
): suspend (MutablePreferences) -> Unit = { preferences ->
    preferences[SettingsDataStoreImpl.MATRIX_DIRECT_ROOM_CREATION_ENABLED_KEY] = enabled
}
