/*
 * Stores the given Boolean under BETA_WANING_ACCEPT_KEY when applied to MutablePreferences,
 * replacing any earlier value.
 */
package com.norravan.softphone.core_data.local.dataStore.settingsDataStore

import androidx.datastore.preferences.core.MutablePreferences

internal class SetBetaWarningAcceptAction(
    private val value: Boolean,
)  : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[SettingsDataStoreImpl.BETA_WANING_ACCEPT_KEY] = value
    }
}
