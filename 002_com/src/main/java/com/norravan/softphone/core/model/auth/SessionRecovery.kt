package com.norravan.softphone.core.model.auth

private const val HTTP_UNAUTHORIZED = 401
private const val HTTP_FORBIDDEN = 403

/**
 * Maps a session validation probe outcome to a [SessionProbeResult].
 *
 * - a successful `true` result -> VALID;
 * - any other successful result -> REJECTED;
 * - a failure with HTTP code 401/403 -> REJECTED;
 * - any other failure -> UNREACHABLE.
 */
fun sessionProbeResultOf(
    result: Result<Any?>,
    httpCode: Int?,
): SessionProbeResult = when {
    // Only a Boolean true matches; a success holding "true" as a String, 1 or null is REJECTED.
    result.getOrNull() == true -> SessionProbeResult.VALID
    result.isSuccess -> SessionProbeResult.REJECTED
    // Reached only for failures. A null httpCode, such as a network error, falls through to
    // UNREACHABLE.
    httpCode == HTTP_UNAUTHORIZED || httpCode == HTTP_FORBIDDEN -> SessionProbeResult.REJECTED
    else -> SessionProbeResult.UNREACHABLE
}

/**
 * Decides how to recover the session from a probe verdict.
 *
 * VALID and UNREACHABLE only reconnect after [retryDelayMs]. REJECTED reconnects as well while
 * [reAuthenticationRequestedRecently] is set; otherwise it defers re-authentication until the call
 * ends when [callActive], and re-authenticates at once when no call is active.
 */
fun decideSessionRecovery(
    probe: SessionProbeResult,
    callActive: Boolean,
    reAuthenticationRequestedRecently: Boolean,
    retryDelayMs: Long,
): SessionRecoveryAction = when (probe) {
    SessionProbeResult.UNREACHABLE -> SessionRecoveryAction.Reconnect(retryDelayMs)
    SessionProbeResult.VALID -> SessionRecoveryAction.Reconnect(retryDelayMs)
    SessionProbeResult.REJECTED -> when {
        // This is checked before callActive, so a recent re-authentication request always
        // reconnects, even during a call.
        reAuthenticationRequestedRecently -> SessionRecoveryAction.Reconnect(retryDelayMs)
        callActive -> SessionRecoveryAction.ReAuthenticateAfterCall
        else -> SessionRecoveryAction.ReAuthenticate
    }
}
