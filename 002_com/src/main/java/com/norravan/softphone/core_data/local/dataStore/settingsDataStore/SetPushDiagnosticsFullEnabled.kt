/*
 * Writes the given flag under the full push diagnostics key, as a suspend transform meant for a
 * DataStore edit on MutablePreferences.
 */
package com.norravan.softphone.core_data.local.dataStore.settingsDataStore

import androidx.datastore.preferences.core.MutablePreferences

internal class SetPushDiagnosticsFullEnabled(
    private val enabled: Boolean,
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[SettingsDataStoreImpl.PUSH_DIAGNOSTICS_FULL_ENABLED_KEY] = enabled
    }
}
