/*
 * Turns an outgoing SIP call's state and failure reason into the status string for the
 * outgoing-call screen, and decides whether that status is an error. The message resolver and the
 * error check use the same failure test, so they must be changed together. Failure texts come from
 * the per-reason extension.
 */
package com.norravan.softphone.kmp.presentation.screens.outgoingCall

import com.norravan.softphone.core.model.sip.Reasons
import com.norravan.softphone.core.model.sip.SipCallStates
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.outgoing_call
import torbeto.composeapp.generated.resources.outgoing_call_failure_busy
import torbeto.composeapp.generated.resources.outgoing_call_failure_declined
import torbeto.composeapp.generated.resources.outgoing_call_failure_forbidden
import torbeto.composeapp.generated.resources.outgoing_call_failure_network
import torbeto.composeapp.generated.resources.outgoing_call_failure_not_answered
import torbeto.composeapp.generated.resources.outgoing_call_failure_not_found
import torbeto.composeapp.generated.resources.outgoing_call_failure_server_error
import torbeto.composeapp.generated.resources.outgoing_call_failure_unavailable
import torbeto.composeapp.generated.resources.outgoing_call_failure_unknown
import torbeto.composeapp.generated.resources.outgoing_call_status_calling
import torbeto.composeapp.generated.resources.outgoing_call_status_preparing
import torbeto.composeapp.generated.resources.outgoing_call_status_ringing
import org.jetbrains.compose.resources.StringResource

/**
 * Branch order matters because the failure test runs before the null-state case. A null state with
 * reason NETWORK shows the network failure, not "preparing". A null state with a null reason shows
 * "preparing". ERROR with a null reason falls back to the unknown failure text.
 */
fun resolveOutgoingCallStatusMessage(
    state: SipCallStates?,
    reason: Reasons?,
): StringResource {
    // Any state not matched below, such as a call that has moved past ringing, falls back to the
    // generic outgoing_call text.
    return when {
        state == SipCallStates.ERROR || (state == null && reason != null) -> {
            (reason ?: Reasons.UNKNOWN).toOutgoingCallFailureMessage()
        }
        // A null state with no reason means no call has been reported yet, so it is shown as
        // preparing.
        state == null || state == SipCallStates.OUTGOING_INIT -> Res.string.outgoing_call_status_preparing
        state == SipCallStates.OUTGOING_PROGRESS -> Res.string.outgoing_call_status_calling
        state == SipCallStates.OUTGOING_RINGING ||
            state == SipCallStates.OUTGOING_EARLY_MEDIA -> Res.string.outgoing_call_status_ringing
        else -> Res.string.outgoing_call
    }
}

/**
 * This must match the first branch of resolveOutgoingCallStatusMessage, or error styling and
 * failure text would drift apart.
 */
fun isOutgoingCallStatusError(
    state: SipCallStates?,
    reason: Reasons?,
): Boolean = state == SipCallStates.ERROR || (state == null && reason != null)

/**
 * The when has no else branch, so it must list every Reasons value. A new constant needs its own
 * string here before the code compiles.
 */
fun Reasons.toOutgoingCallFailureMessage(): StringResource {
    return when (this) {
        Reasons.NETWORK -> Res.string.outgoing_call_failure_network
        Reasons.NOT_FOUND -> Res.string.outgoing_call_failure_not_found
        Reasons.FORBIDDEN -> Res.string.outgoing_call_failure_forbidden
        Reasons.UNAVAILABLE -> Res.string.outgoing_call_failure_unavailable
        Reasons.SERVER_ERROR -> Res.string.outgoing_call_failure_server_error
        Reasons.BUSY -> Res.string.outgoing_call_failure_busy
        Reasons.DECLINED -> Res.string.outgoing_call_failure_declined
        Reasons.NOT_ANSWERED -> Res.string.outgoing_call_failure_not_answered
        Reasons.UNKNOWN -> Res.string.outgoing_call_failure_unknown
    }
}
