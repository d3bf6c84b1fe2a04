/*
 * Picks the call allowed in picture-in-picture: ringing calls block it, the current call is
 * preferred, else the first eligible call.
 */
package com.norravan.softphone.kmp.navigation.callGraph

import com.norravan.softphone.core.model.sip.SipCall
import com.norravan.softphone.core.model.sip.SipCallStates

fun SipCallStates.isEligibleForPictureInPicture(): Boolean {
    return this == SipCallStates.CONNECTED ||
        this == SipCallStates.STREAMS_RUNNING ||
        this == SipCallStates.PAUSED ||
        this == SipCallStates.PAUSING ||
        this == SipCallStates.RESUMING
}

fun List<SipCall>.pictureInPictureCall(): SipCall? {
    // No picture-in-picture while any call is still ringing.
    val ringingCallExists = any { call ->
        call.state == SipCallStates.INCOMING_RECEIVED ||
            call.state == SipCallStates.INCOMING_EARLY_MEDIA
    }

    if (ringingCallExists) {
        return null
    }

    val currentCall = find { call ->
        call.isCurrent
    }

    if (currentCall != null) {
        // An ineligible current call yields null, even if another call in the list is eligible.
        return currentCall.takeIf { call ->
            call.state.isEligibleForPictureInPicture()
        }
    }

    // Only reached without a current call; returns the first eligible call in list order, or null
    // when the list is empty.
    return find { call ->
        call.state.isEligibleForPictureInPicture()
    }
}
