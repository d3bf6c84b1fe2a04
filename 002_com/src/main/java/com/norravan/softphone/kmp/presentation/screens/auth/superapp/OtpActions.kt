package com.norravan.softphone.kmp.presentation.screens.auth.superapp

import androidx.compose.runtime.Immutable

/**
 * Callbacks for the OTP screen, bundled with no-op defaults. The code lives in the caller's hoisted
 * [OtpScreenState] and edits are reported through [onCodeChange].
 */
@Immutable
data class OtpActions(
    /** The code field changed. */
    val onCodeChange: (String) -> Unit = {},
    /** The code field is full. */
    val onComplete: (String) -> Unit = {},
    /** Resend the code. */
    val onResend: () -> Unit = {},
    /** Switch to the authenticator code. */
    val onSwitchToTotp: () -> Unit = {},
    /** Switch back from the authenticator code to the standard code. */
    val onSwitchToStandard: () -> Unit = {},
    /** «Set a permanent password». */
    val onSetPermanentPassword: () -> Unit = {},
    /** Back navigation. */
    val onBack: () -> Unit = {},
)
