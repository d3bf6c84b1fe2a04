/*
 * Stores the given flag under CONFERENCE_ENABLED_KEY when applied as a MutablePreferences
 * transform, replacing any earlier value.
 */
package com.norravan.softphone.core_data.local.dataStore.settingsDataStore

import androidx.datastore.preferences.core.MutablePreferences

internal class SetConferenceEnabledAction(
    private val enabled: Boolean,
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[SettingsDataStoreImpl.CONFERENCE_ENABLED_KEY] = enabled
    }
}
