/*
 * Moves the legacy setting onto its new key without overwriting a value already there.
 */
package com.norravan.softphone.core_data.local.dataStore.settingsDataStore

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.migrateUpdatedDesignEnabledKey() {
    val legacyValue = this[SettingsDataStoreImpl.LEGACY_FLOATING_BOTTOM_NAV_ENABLED_KEY] ?: return
    if (this[SettingsDataStoreImpl.UPDATED_DESIGN_ENABLED_KEY] == null) {
        this[SettingsDataStoreImpl.UPDATED_DESIGN_ENABLED_KEY] = legacyValue
    }
    // Removed even when not copied, so later calls return early at the first check.
    remove(SettingsDataStoreImpl.LEGACY_FLOATING_BOTTOM_NAV_ENABLED_KEY)
}
