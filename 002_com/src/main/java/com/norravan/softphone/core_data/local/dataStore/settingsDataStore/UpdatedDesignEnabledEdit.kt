/*
 * An edit block, shaped for DataStore edit, that sets the updated-design flag and deletes the
 * legacy floating-bottom-nav key in the same transaction.
 */
package com.norravan.softphone.core_data.local.dataStore.settingsDataStore

import androidx.datastore.preferences.core.MutablePreferences

internal class UpdatedDesignEnabledEdit(
    private val enabled: Boolean
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[SettingsDataStoreImpl.UPDATED_DESIGN_ENABLED_KEY] = enabled
        preferences.remove(SettingsDataStoreImpl.LEGACY_FLOATING_BOTTOM_NAV_ENABLED_KEY)
    }
}
