package com.norravan.softphone.kmp.presentation.screens.auth.qrCode

/**
 * Where the QR sign-in stands.
 *
 * Exactly one of these holds at a time, and [on] is a pure transition that enforces the rules
 * instead of every handler re-deriving them.
 *
 * A `sealed interface`, not an `enum` — [Showing] carries a payload and its own countdown, which
 * an enum constant cannot hold per-instance. [Requesting] carries a start time rather than a flag,
 * so the "challenge never arrived" timeout ([QR_CODE_REQUEST_TIMEOUT_MS]) is driven by the same
 * periodic tick as the expiry.
 */
sealed interface QrCodeLoginPhase {
    /**
     * [sinceMs] is when this request was sent, so the timeout is a pure function of the tick's
     * clock value.
     */
    data class Requesting(val sinceMs: Long) : QrCodeLoginPhase

    /**
     * Showing a QR for another device to scan.
     *
     * [payload] is the plain-text login code encoded into the QR. [secondsLeft] is recomputed from
     * [expiresAtMs] on every tick (see [onTick]) rather than decremented, so the countdown can
     * neither drift nor skip if a tick is late. [expiresAtMs] is set [QR_CODE_TTL_MS] after the
     * challenge arrives.
     */
    data class Showing(val payload: String, val expiresAtMs: Long, val secondsLeft: Int) : QrCodeLoginPhase {
        // Leaves the login code out of the string form.
        override fun toString(): String = "Showing(secondsLeft=$secondsLeft)"
    }

    /** The QR expired. */
    data object Expired : QrCodeLoginPhase

    /** Approved — installing the issued session and preparing the app behind it. */
    data object SigningIn : QrCodeLoginPhase

    /** The login could not start or did not finish. */
    data class Failed(val failure: QrCodeLoginFailure) : QrCodeLoginPhase

    /**
     * Signed in — control passes to navigation.
     *
     * [toOperatorSoftphone] is the routing decision returned by the session initialization.
     */
    data class SignedIn(val toOperatorSoftphone: Boolean) : QrCodeLoginPhase
}
