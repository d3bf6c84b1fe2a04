/*
 * Holds what a one-time-code screen shows: the entered code, error and loading flags, the resend
 * countdown, and whether resend, TOTP and permanent-password options are available.
 */
package com.norravan.softphone.kmp.presentation.screens.auth.superapp

import androidx.compose.runtime.Immutable

@Immutable
data class OtpScreenState(
    val code: String = "",
    val isError: Boolean = false,
    val resendSecondsLeft: Int = 0,
    val isLoading: Boolean = false,
    val isResendAvailable: Boolean = true,
    val isTotpAvailable: Boolean = false,
    val isTotpMode: Boolean = false,
    val isPermanentPasswordAvailable: Boolean = false,
)
