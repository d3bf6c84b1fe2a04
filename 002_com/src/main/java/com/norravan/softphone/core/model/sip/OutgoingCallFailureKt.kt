@file:JvmName("OutgoingCallFailureKt")

package com.norravan.softphone.core.model.sip

/** Whether an outgoing failure observation should be latched. */
fun shouldLatchOutgoingCallFailure(dir: SipCallDirs, state: SipCallStates): Boolean =
    dir == SipCallDirs.OUTGOING && state == SipCallStates.ERROR

/**
 * Resolve the outgoing-call failure reason from a sticky failure, live SIP state/reason, and a
 * previously-latched reason. Prefers a sticky OutgoingCallFailure when it applies to the
 * current call, falls back to the fresh SIP reason on ERROR, then a latched reason on
 * ENDED/RELEASED or an unknown state. Returns null on a fresh non-terminal outgoing call.
 */
fun resolveOutgoingCallFailureReason(
    stickyFailure: OutgoingCallFailure?,
    sipCallState: SipCallStates?,
    sipCallReason: Reasons?,
    previouslyLatched: Reasons?,
    currentCallId: String? = null,
): Reasons? {
    // A sticky failure wins over live SIP state, but only while it still applies.
    val applicableSticky = applicableStickyFailure(stickyFailure, sipCallState, currentCallId)
    applicableSticky?.reason?.let { return it }
    // On ERROR the fresh reason is returned even when null; the latched reason is skipped.
    if (sipCallState == SipCallStates.ERROR) return sipCallReason
    return when (sipCallState) {
        // Unknown or terminal states reuse the latch; other states mean no failure yet.
        null, SipCallStates.ENDED, SipCallStates.RELEASED -> previouslyLatched
        else -> null
    }
}

/** Returns the sticky failure only when it still applies to the current observation. */
fun applicableStickyFailure(
    stickyFailure: OutgoingCallFailure?,
    sipCallState: SipCallStates?,
    currentCallId: String?,
): OutgoingCallFailure? {
    val sticky = stickyFailure ?: return null
    // While dialing or established, any sticky failure is ignored.
    if (isLiveOutgoingNonTerminalPhase(sipCallState)) return null
    // Call ids are compared only when both are known; a null id matches any call.
    if (sticky.callId != null && currentCallId != null && sticky.callId != currentCallId) return null
    return sticky
}

/** True while an outgoing call is dialing or established. */
fun isLiveOutgoingNonTerminalPhase(state: SipCallStates?): Boolean {
    if (state == null) return false
    return state.isOutgoingDialingState() || state.isEstablishedSipCallState()
}
