/*
 * Declares the suspend-based contract for stored authentication state: cookies, an auth method
 * with its code channels, login and password, push tokens and a sandbox flag, plus validation and
 * cleanup, with most readers returning Flows.
 */
package com.norravan.softphone.core_data.local.dataStore.authDataStore

import kotlinx.coroutines.flow.Flow

interface AuthDataStore {
    // ============ Cookie Operations ============
    suspend fun getCookies(): Flow<Set<String>>
    suspend fun saveCookies(cookies: Set<String>)
    suspend fun storeResponseCookies(setCookieHeaders: List<String>, originHost: String, requestPath: String)
    suspend fun getCookiePairsFor(host: String, path: String): List<String>
    suspend fun clearCookies()

    // ============ Authentication Info ============
    suspend fun getAuthInfo(): Flow<Pair<String, Set<String>>>
    /**
     * Takes values of the same types as the Pair that getAuthInfo emits.
     */
    suspend fun setAuthInfo(authMethod: String, tfaCodeChannels: Set<String>)

    // ============ User Credentials ============
    suspend fun getPass(): Flow<String?>
    suspend fun setPass(pass: String)
    suspend fun getLogin(): Flow<String?>
    suspend fun setLogin(login: String)

    // ============ FCM/APNS Token ============
    suspend fun getFcmToken(): Flow<String?>
    suspend fun setFcmToken(token: String)
    suspend fun getApnsToken(): Flow<String?>
    suspend fun setApnsToken(token: String)
    suspend fun setSandboxPush(value: Boolean)
    /**
     * Unlike the token getters, this returns the flag once rather than as a Flow.
     */
    suspend fun isSandboxPush(): Boolean

    // ============ Validation ============
    suspend fun hasValidCredentials(): Boolean

    // ============ Cleanup ============
    suspend fun removeAuthData()
    suspend fun deleteCookiesByName(names: Set<String>)
    suspend fun clearInvalidCookies()
}
