/*
 * Stores the string under TOKEN_APNS_KEY, replacing any earlier value; removeAuthData clears it.
 */
package com.norravan.softphone.core_data.local.dataStore.authDataStore

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun MutablePreferences.setApnsToken(withPrefix: String) {
    set(AuthDataStoreImpl.TOKEN_APNS_KEY, withPrefix)
}
