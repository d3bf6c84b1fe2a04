/*
 * Saves the auth method and TFA code channel set in one edit, overwriting earlier values; an empty
 * set is stored.
 */
package com.norravan.softphone.core_data.local.dataStore.authDataStore

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun MutablePreferences.setAuthInfo(
    authMethod: String,
    tfaCodeChannels: Set<String>,
) {
    set(AuthDataStoreImpl.AUTH_METHOD_KEY, authMethod)
    set(AuthDataStoreImpl.TFA_CODE_CHANNELS_KEY, tfaCodeChannels)
}
