/*
 * Clears cookie, login, pass, auth method, TFA code channels and both push tokens from one
 * preferences edit.
 */
package com.norravan.softphone.core_data.local.dataStore.authDataStore

import androidx.datastore.preferences.core.MutablePreferences

/**
 * Keys that are absent are skipped, and SANDBOX_PUSH_KEY is kept.
 */
internal suspend fun MutablePreferences.removeAuthData() {
    remove(AuthDataStoreImpl.COOKIE_KEY)
    remove(AuthDataStoreImpl.LOGIN_KEY)
    remove(AuthDataStoreImpl.PASS_KEY)
    remove(AuthDataStoreImpl.AUTH_METHOD_KEY)
    remove(AuthDataStoreImpl.TFA_CODE_CHANNELS_KEY)
    remove(AuthDataStoreImpl.TOKEN_FCM_KEY)
    remove(AuthDataStoreImpl.TOKEN_APNS_KEY)
}
