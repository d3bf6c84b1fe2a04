/*
 * Returns a DataStore edit block that saves a contact source mode.
 */
package com.norravan.softphone.core_data.local.dataStore.settingsDataStore

import androidx.datastore.preferences.core.MutablePreferences
import com.norravan.softphone.core.model.contact.ContactSourceMode

/**
 * The mode is stored as its enum constant name, not its ordinal.
 */
internal fun setContactSourceModeEdit(
    mode: ContactSourceMode
): suspend (MutablePreferences) -> Unit = { preferences ->
    preferences[SettingsDataStoreImpl.CONTACT_SOURCE_KEY] = mode.name
}
