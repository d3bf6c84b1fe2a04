/*
 * Decides whether a new outgoing call may start. Any call still dialing out or ringing in blocks
 * it. Established, ended or other states do not. State groupings are internal extension helpers.
 */
package com.norravan.softphone.core.model.sip

/**
 * An empty list returns true.
 */
fun canPlaceOutgoingCall(calls: List<SipCall>): Boolean =
    calls.none { call -> blocksPlacingOutgoingCall(call.dir, call.state) }

/**
 * Direction and state must match together, so an OUTGOING call in INCOMING_RECEIVED does not
 * block.
 */
fun blocksPlacingOutgoingCall(dir: SipCallDirs, state: SipCallStates): Boolean = when {
    dir == SipCallDirs.OUTGOING && state.isOutgoingDialingState() -> true
    dir == SipCallDirs.INCOMING && state.isIncomingRingingState() -> true
    else -> false
}

/**
 * Paused and transitioning states also count as established.
 */
internal fun SipCallStates.isEstablishedSipCallState(): Boolean = when (this) {
    SipCallStates.CONNECTED,
    SipCallStates.STREAMS_RUNNING,
    SipCallStates.PAUSED,
    SipCallStates.PAUSING,
    SipCallStates.RESUMING -> true

    else -> false
}

internal fun SipCallStates.isOutgoingDialingState(): Boolean = when (this) {
    SipCallStates.OUTGOING_INIT,
    SipCallStates.OUTGOING_PROGRESS,
    SipCallStates.OUTGOING_RINGING,
    SipCallStates.OUTGOING_EARLY_MEDIA -> true
    else -> false
}

internal fun SipCallStates.isIncomingRingingState(): Boolean = when (this) {
    SipCallStates.INCOMING_RECEIVED,
    SipCallStates.INCOMING_EARLY_MEDIA -> true
    else -> false
}
