/*
 * Stores the given flag under CALL_RECORDING_ENABLED_KEY when applied as a MutablePreferences
 * transform, replacing any earlier stored value.
 */
package com.norravan.softphone.core_data.local.dataStore.settingsDataStore

import androidx.datastore.preferences.core.MutablePreferences

internal class SetCallRecordingEnabledAction(
    private val enabled: Boolean,
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[SettingsDataStoreImpl.CALL_RECORDING_ENABLED_KEY] = enabled
    }
}
