package com.norravan.softphone.kmp.platform.conference

/**
 * Decides how the conference microphone reacts to SIP call activity while a conference session is
 * active. Pure logic (no audio, no I/O).
 *
 * The mute is edge-triggered: it happens when a call starts during the conference, or when the
 * conference is joined while a call already holds the audio path. Once no call holds the audio path,
 * the microphone is restored, but only if this policy muted it.
 */
class ConferenceCallMicPolicy {
    private var lastCallActive = false
    private var lastInConference = false

    /** `true` while this policy is the reason the mic was muted and must release it. */
    var mutedByCall: Boolean = false
        private set

    fun next(callActive: Boolean, inConference: Boolean, conferenceMicEnabled: Boolean): ConferenceMicAction {
        // Edges compare against the previous call, and the state is saved before any early return
        // so the next call compares against this one.
        val callBecameActive = callActive && !lastCallActive
        val joinedConference = inConference && !lastInConference
        lastCallActive = callActive
        lastInConference = inConference

        if (!inConference) {
            // Leaving/left the conference: nothing to mute or restore; clear stale ownership so a
            // later session starts from a clean slate.
            mutedByCall = false
            return ConferenceMicAction.NONE
        }
        if (callActive) {
            // The mute is driven by call activity either way: an already-live conference yields to
            // a call that starts during it, and a conference joined while a call is ongoing yields
            // too.
            return if ((callBecameActive || joinedConference) && conferenceMicEnabled) {
                mutedByCall = true
                ConferenceMicAction.MUTE
            } else {
                // If the mic is enabled during the call, for example by hand, the policy gives up
                // ownership, so a later manual mute is not undone when the call ends.
                if (conferenceMicEnabled) mutedByCall = false
                ConferenceMicAction.NONE
            }
        }
        // No call: restore only what this policy muted, and only if the mic is still muted.
        if (mutedByCall) {
            mutedByCall = false
            // Ownership is cleared either way. A mic that is already enabled needs no restore.
            return if (!conferenceMicEnabled) ConferenceMicAction.RESTORE else ConferenceMicAction.NONE
        }
        return ConferenceMicAction.NONE
    }
}
