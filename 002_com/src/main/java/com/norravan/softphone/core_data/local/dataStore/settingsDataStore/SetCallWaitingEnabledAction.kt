/*
 * Stores the given flag under CALL_WAITING_ENABLED_KEY when applied as a MutablePreferences
 * transform, replacing any earlier stored value.
 */
package com.norravan.softphone.core_data.local.dataStore.settingsDataStore

import androidx.datastore.preferences.core.MutablePreferences

internal class SetCallWaitingEnabledAction(
    private val enabled: Boolean,
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[SettingsDataStoreImpl.CALL_WAITING_ENABLED_KEY] = enabled
    }
}
