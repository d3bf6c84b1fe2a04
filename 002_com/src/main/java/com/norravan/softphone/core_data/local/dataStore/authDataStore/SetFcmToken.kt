/*
 * Stores the string under TOKEN_FCM_KEY, overwriting any earlier token; removeAuthData clears it.
 */
package com.norravan.softphone.core_data.local.dataStore.authDataStore

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun MutablePreferences.setFcmToken(withPrefix: String) {
    set(AuthDataStoreImpl.TOKEN_FCM_KEY, withPrefix)
}
