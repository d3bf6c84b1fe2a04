@file:JvmName("QrCodeLoginPhaseKt")

package com.norravan.softphone.kmp.presentation.screens.auth.qrCode

import com.norravan.softphone.core.model.auth.QrCodeLoginSignal

/**
 * How long a shown challenge is treated as valid — see [QrCodeLoginPhase.Showing.expiresAtMs].
 */
const val QR_CODE_TTL_MS: Long = 60_000L

/**
 * How long a QR *request* is allowed before it is reported as unreachable, measured from
 * [QrCodeLoginPhase.Requesting.sinceMs].
 */
const val QR_CODE_REQUEST_TIMEOUT_MS: Long = 20_000L

/** Whether the screen should currently be driving the login service (listening + requesting). */
val QrCodeLoginPhase.isListening: Boolean
    get() = this is QrCodeLoginPhase.Requesting || this is QrCodeLoginPhase.Showing

/** Whether the screen should offer a refresh affordance. */
val QrCodeLoginPhase.canRefresh: Boolean
    get() = this is QrCodeLoginPhase.Expired || this is QrCodeLoginPhase.Failed

/** Whole seconds remaining until an expiry, clamped at zero: ceiling of ms/1000. */
fun secondsUntil(
    expiresAtMs: Long,
    nowMs: Long,
): Int = (((expiresAtMs - nowMs).coerceAtLeast(0L) + 999L) / 1000L).toInt()

/**
 * Applies a login signal, returning the new phase.
 *
 * Pure and total — the same inputs always yield the same phase; [nowMs] is injected so it can be
 * tested with a fixed clock.
 */
fun QrCodeLoginPhase.on(
    signal: QrCodeLoginSignal,
    nowMs: Long,
): QrCodeLoginPhase {
    // Signals are ignored outside a live login — a stray challenge or approval must not start or
    // revive a sign-in.
    if (!isListening) return this

    // There is no else branch, so a new signal type will not compile until it gets a mapping here.
    return when (signal) {
        is QrCodeLoginSignal.Challenge -> {
            // A challenge arriving while one is already shown replaces it and restarts the clock:
            // at nowMs 1000 the code expires at 61000, showing 60 seconds.
            val expiresAt = nowMs + QR_CODE_TTL_MS
            QrCodeLoginPhase.Showing(
                payload = signal.payload,
                expiresAtMs = expiresAt,
                secondsLeft = secondsUntil(expiresAt, nowMs),
            )
        }
        // Only honoured while the code is on screen; an approval for anything else is stale.
        is QrCodeLoginSignal.Approved -> if (this is QrCodeLoginPhase.Showing) QrCodeLoginPhase.SigningIn else this
        // These four apply from Requesting as well as Showing, so a request can expire or fail
        // before any code is shown.
        QrCodeLoginSignal.Expired -> QrCodeLoginPhase.Expired
        QrCodeLoginSignal.Refused -> QrCodeLoginPhase.Failed(QrCodeLoginFailure.REFUSED)
        QrCodeLoginSignal.Unreachable -> QrCodeLoginPhase.Failed(QrCodeLoginFailure.UNREACHABLE)
        QrCodeLoginSignal.ConnectionLost -> QrCodeLoginPhase.Failed(QrCodeLoginFailure.CONNECTION_LOST)
    }
}

/**
 * Turns the sign-in's outcome into a phase, so a sign-in that failed after the session was issued
 * is never reported as a connection loss.
 */
fun signInOutcome(result: Result<Boolean>): QrCodeLoginPhase =
    result.fold(
        onSuccess = { QrCodeLoginPhase.SignedIn(toOperatorSoftphone = it) },
        onFailure = { QrCodeLoginPhase.Failed(QrCodeLoginFailure.SESSION_NOT_INSTALLED) },
    )

/**
 * One tick of the login countdown: expires a shown QR once [nowMs] reaches its deadline,
 * otherwise recomputes the seconds left; fails a request that has waited too long.
 */
fun QrCodeLoginPhase.onTick(nowMs: Long): QrCodeLoginPhase =
    when (this) {
        is QrCodeLoginPhase.Showing -> {
            // The comparison is >=, so the shown countdown never reaches 0; at the deadline the
            // phase is already Expired.
            if (nowMs >= expiresAtMs) {
                QrCodeLoginPhase.Expired
            } else {
                // The value rounds up, so 1500 ms left shows as 2 seconds and 1 ms shows as 1.
                copy(secondsLeft = secondsUntil(expiresAtMs, nowMs))
            }
        }
        // A request still in flight is judged against the elapsed time since it was sent.
        is QrCodeLoginPhase.Requesting ->
            if (nowMs - sinceMs >= QR_CODE_REQUEST_TIMEOUT_MS) QrCodeLoginPhase.Failed(QrCodeLoginFailure.UNREACHABLE) else this
        else -> this
    }
