/*
 * Translates library call states into the app's call states one to one, except ENDING and IDLE,
 * which both become UNKNOWN.
 */
package com.norravan.softphone.sip.mappers

import com.eddyslarez.kmpsiprtc.data.models.CallState as EddyCallState
import com.norravan.softphone.core.model.sip.SipCallStates as AppSipCallState

/**
 * The when has no else branch, so a new library state stops compilation until it is mapped here.
 */
fun EddyCallState.toSipCallStateDomain(): AppSipCallState = when (this) {
    EddyCallState.INCOMING_RECEIVED -> AppSipCallState.INCOMING_RECEIVED
    EddyCallState.OUTGOING_INIT -> AppSipCallState.OUTGOING_INIT
    EddyCallState.OUTGOING_PROGRESS -> AppSipCallState.OUTGOING_PROGRESS
    EddyCallState.OUTGOING_RINGING -> AppSipCallState.OUTGOING_RINGING
    EddyCallState.CONNECTED -> AppSipCallState.CONNECTED
    EddyCallState.STREAMS_RUNNING -> AppSipCallState.STREAMS_RUNNING
    EddyCallState.ENDED -> AppSipCallState.ENDED
    EddyCallState.ERROR -> AppSipCallState.ERROR
    EddyCallState.PAUSED -> AppSipCallState.PAUSED
    EddyCallState.PAUSING -> AppSipCallState.PAUSING
    EddyCallState.RESUMING -> AppSipCallState.RESUMING
    // ENDING is not mapped to ENDED, so a call that is still being torn down reads as UNKNOWN.
    EddyCallState.ENDING -> AppSipCallState.UNKNOWN
    EddyCallState.IDLE -> AppSipCallState.UNKNOWN
}
