package com.norravan.softphone.core.service.biometric

/**
 * Reactive biometric prompt outcome.
 *
 * ERROR vs FAILED distinction:
 * - ERROR: an auth attempt was made but was cancelled or errored. The user can retry.
 * - FAILED: biometric authentication is not available.
 *   The UI should fall back to password entry instead of re-prompting.
 */
enum class BiometricStates {
    DEFAULT,
    SUCCESS,
    /**
     * Keep ERROR and FAILED distinct: only ERROR should lead to another prompt.
     */
    ERROR,
    FAILED,
}
