/*
 * Writes the boolean under SANDBOX_PUSH_KEY; unlike the other auth keys, removeAuthData does not
 * clear it.
 */
package com.norravan.softphone.core_data.local.dataStore.authDataStore

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun MutablePreferences.setSandboxPush(value: Boolean) {
    set(AuthDataStoreImpl.SANDBOX_PUSH_KEY, value)
}
