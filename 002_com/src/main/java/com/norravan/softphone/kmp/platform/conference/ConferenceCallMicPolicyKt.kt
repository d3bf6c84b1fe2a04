@file:JvmName("ConferenceCallMicPolicyKt")

package com.norravan.softphone.kmp.platform.conference

import com.norravan.softphone.core.model.conference.ConferenceConnectionState
import com.norravan.softphone.core.model.sip.SipCall
import com.norravan.softphone.core.model.sip.SipCallStates

/**
 * Whether a call in this state holds the shared audio path. Incoming calls that are not yet answered,
 * and failed, ended, released or unknown calls do not.
 */
fun SipCallStates.holdsCallAudio(): Boolean = when (this) {
    // Every state not listed, including any added later, counts as holding the audio path.
    SipCallStates.INCOMING_RECEIVED,
    SipCallStates.INCOMING_EARLY_MEDIA,
    SipCallStates.ERROR,
    SipCallStates.ENDED,
    SipCallStates.RELEASED,
    SipCallStates.UNKNOWN -> false
    else -> true
}

/**
 * An empty list holds no call audio.
 */
fun List<SipCall>.anyHoldsCallAudio(): Boolean = any { it.state.holdsCallAudio() }

/** Whether the conference is connecting, connected or reconnecting. */
fun ConferenceConnectionState.isInConference(): Boolean = when (this) {
    // RECONNECTING counts as in-conference, so a brief reconnect does not clear the policy's mute
    // ownership.
    ConferenceConnectionState.CONNECTING,
    ConferenceConnectionState.CONNECTED,
    ConferenceConnectionState.RECONNECTING -> true
    else -> false
}
