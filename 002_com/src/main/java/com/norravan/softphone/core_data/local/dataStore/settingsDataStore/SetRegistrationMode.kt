/*
 * Saves the registration mode by writing the RegistrationModes constant's name as a string under
 * REGISTRATION_MODE_KEY, so renaming a constant changes the stored text.
 */
package com.norravan.softphone.core_data.local.dataStore.settingsDataStore

import androidx.datastore.preferences.core.MutablePreferences

import com.norravan.softphone.core.model.sip.RegistrationModes

internal class SetRegistrationMode(
    private val registrationMode: RegistrationModes,
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[SettingsDataStoreImpl.REGISTRATION_MODE_KEY] = registrationMode.name
    }
}
