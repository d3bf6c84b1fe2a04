/*
 * Overwrites LOGIN_KEY with the given string unchanged; removeAuthData deletes it when clearing.
 */
package com.norravan.softphone.core_data.local.dataStore.authDataStore

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun MutablePreferences.setLogin(withPrefix: String) {
    set(AuthDataStoreImpl.LOGIN_KEY, withPrefix)
}
