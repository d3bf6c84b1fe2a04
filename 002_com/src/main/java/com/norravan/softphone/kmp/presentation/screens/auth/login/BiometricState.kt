/*
 * Pairs the biometric service state with a biometric-login flag, defaulting to DEFAULT and false.
 */
package com.norravan.softphone.kmp.presentation.screens.auth.login

import com.norravan.softphone.core.service.biometric.BiometricStates

data class BiometricState(
    val biometricState: BiometricStates = BiometricStates.DEFAULT,
    val isLoginWithBiometric: Boolean = false,
)
