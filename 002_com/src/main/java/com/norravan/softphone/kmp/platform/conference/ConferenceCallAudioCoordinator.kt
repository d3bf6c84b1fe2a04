/*
 * Watches the SIP call list and the conference's connection and media state, and on every change
 * passes a fresh snapshot to a ConferenceCallMicPolicy, carrying out its MUTE or RESTORE decision
 * through setMicrophoneEnabled. The policy and the two overlap flags are per-instance state,
 * changed by the collector coroutine that start launches. logOverlap writes diagnostics and
 * snapshots only when the overlap starts or ends.
 */
package com.norravan.softphone.kmp.platform.conference

import com.eddyslarez.kmpsiprtc.services.audio.DesktopAudioDiagnostics
import com.norravan.softphone.core.model.sip.SipCall
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

/**
 * Mutes the conference microphone while a SIP call holds the audio path and restores it afterwards,
 * as decided by [ConferenceCallMicPolicy].
 */
class ConferenceCallAudioCoordinator(
    private val scope: CoroutineScope,
    private val conference: ConferenceRtcController,
) {
    private val policy = ConferenceCallMicPolicy()
    /**
     * Whether the previous evaluation saw a call holding audio during a conference; a change in
     * this value marks the start or end of an overlap.
     */
    private var overlapping = false
    /**
     * Conference state from the previous evaluation, used to tell which side started the overlap.
     */
    private var wasInConference = false

    fun start(calls: StateFlow<List<SipCall>>) {
        scope.launch {
            // Re-evaluate whenever the calls, the connection or the media state change.
            combine(calls, conference.connectionState, conference.mediaState) { _, _, _ -> }
                .collect {
                    try {
                        applyPolicy(calls.value)
                    } catch (e: CancellationException) {
                        // Cancellation is rethrown so the collector can stop. Any other failure is
                        // only logged, and collection goes on with the next change.
                        throw e
                    } catch (e: Exception) {
                        DesktopAudioDiagnostics.info(
                            "call/conference coordination FAILED: ${e::class.simpleName}: ${e.message}"
                        )
                    }
                }
        }
    }

    private suspend fun applyPolicy(calls: List<SipCall>) {
        val connection = conference.connectionState.value
        val inConference = connection.isInConference()
        val micEnabled = conference.mediaState.value.microphoneEnabled
        val callActive = calls.anyHoldsCallAudio()
        // Logging runs before the policy, so an overlap is recorded even when the policy returns
        // NONE.
        logOverlap(callActive, inConference, connection.name, micEnabled, calls)
        when (policy.next(callActive, inConference, micEnabled)) {
            ConferenceMicAction.MUTE -> {
                DesktopAudioDiagnostics.info("conference microphone muted for the SIP call")
                conference.setMicrophoneEnabled(false)
            }
            ConferenceMicAction.RESTORE -> {
                DesktopAudioDiagnostics.info("SIP call ended: conference microphone restored")
                conference.setMicrophoneEnabled(true)
            }
            ConferenceMicAction.NONE -> Unit
        }
    }

    /** Logs and snapshots diagnostics only when a call/conference overlap begins or ends. */
    private fun logOverlap(
        callActive: Boolean,
        inConference: Boolean,
        connection: String,
        micEnabled: Boolean,
        calls: List<SipCall>,
    ) {
        val now = callActive && inConference
        // Captured before being overwritten. If the conference was already open on the previous
        // pass, the overlap counts as a call during a conference; otherwise the conference started
        // during a call.
        val conferenceWasOpen = wasInConference
        wasInConference = inConference
        if (now == overlapping) return
        overlapping = now
        val states = calls.joinToString(",") { "${it.dir}:${it.state}" }
        if (now) {
            val trigger = if (conferenceWasOpen) "call-during-conference" else "conference-during-call"
            DesktopAudioDiagnostics.info("$trigger: conference=$connection micEnabled=$micEnabled calls=[$states]")
            DesktopAudioDiagnostics.snapshot(trigger)
        } else {
            DesktopAudioDiagnostics.info(
                "call/conference overlap ended: conference=$connection callActive=$callActive calls=[$states]"
            )
            DesktopAudioDiagnostics.snapshot("call-during-conference-end")
        }
    }
}
