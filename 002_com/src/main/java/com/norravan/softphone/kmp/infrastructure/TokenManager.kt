package com.norravan.softphone.kmp.infrastructure

import com.norravan.softphone.core_data.local.dataStore.authDataStore.AuthDataStore
import kotlinx.coroutines.flow.first

/**
 * Centralized token management for KMP.
 * Provides FCM/APNS token storage for push notifications across platforms.
 *
 * This service handles:
 * - Storing FCM tokens
 * - Storing APNS tokens
 * - Retrieving all tokens as a map
 * - Push environment tracking (iOS sandbox vs production)
 */
class TokenManager(private val authDataStore: AuthDataStore) {

    // ========== FCM Token Management ==========

    /**
     * Get the stored FCM token
     */
    suspend fun getFcmToken(): String? = authDataStore.getFcmToken().first()

    /**
     * Set the FCM token
     */
    suspend fun setFcmToken(token: String) {
        // Overwrites whatever token the data store already holds.
        authDataStore.setFcmToken(token)
    }

    // ========== APNS Token Management ==========

    /**
     * Get the stored APNS token
     */
    suspend fun getApnsToken(): String? = authDataStore.getApnsToken().first()

    /**
     * Set the APNS token
     */
    suspend fun setApnsToken(token: String) {
        authDataStore.setApnsToken(token)
    }

    // ========== iOS Push Environment ==========

    /**
     * Check if iOS is using sandbox push notifications
     * true = sandbox, false = production
     */
    suspend fun isSandboxPush(): Boolean = authDataStore.isSandboxPush()

    /**
     * Set the push environment for iOS
     */
    suspend fun setSandboxPush(isSandbox: Boolean) {
        authDataStore.setSandboxPush(isSandbox)
    }

    // ========== Token Map ==========

    /**
     * Get all tokens as a map keyed by "fcm" and "apns"
     */
    suspend fun getAllTokens(): Map<String, String?> {
        // Each token is read separately, so the two values are not one snapshot. Both keys are
        // always present, and a value is null when nothing is stored.
        return mapOf(
            "fcm" to getFcmToken(),
            "apns" to getApnsToken()
        )
    }

    // ========== Logout ==========

    /**
     * Clear all tokens on logout
     */
    suspend fun logout() {
        // Tokens are overwritten with an empty string rather than set to null. The sandbox push
        // flag is left as it is.
        authDataStore.setFcmToken("")
        authDataStore.setApnsToken("")
    }
}
