/*
 * Writes the realtime translation flag under its Boolean key as a suspend preferences transform,
 * overwriting any value stored earlier.
 */
package com.norravan.softphone.core_data.local.dataStore.settingsDataStore

import androidx.datastore.preferences.core.MutablePreferences

internal class SetRealtimeTranslationEnabled(
    private val enabled: Boolean,
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[SettingsDataStoreImpl.REALTIME_TRANSLATION_ENABLED_KEY] = enabled
    }
}
