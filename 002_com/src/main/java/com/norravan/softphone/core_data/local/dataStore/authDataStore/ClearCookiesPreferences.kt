/*
 * Removes the cookie entry from these mutable preferences and leaves other keys untouched.
 */
package com.norravan.softphone.core_data.local.dataStore.authDataStore

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.clearCookiesPreferences() {
    remove(AuthDataStoreImpl.COOKIE_KEY)
}
