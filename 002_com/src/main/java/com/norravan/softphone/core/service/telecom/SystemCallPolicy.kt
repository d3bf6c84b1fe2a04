package com.norravan.softphone.core.service.telecom

import com.norravan.softphone.core.model.sip.Reasons
import com.norravan.softphone.core.model.sip.SipCallStates

/**
 * Pure, unit-testable decision logic for the Android Telecom integration.
 *
 * Everything here is side-effect free and operates on the core SIP types.
 */
object SystemCallPolicy {
    /**
     * Includes the transitional hold states, so a call that is mid-pause or mid-resume still
     * counts as established.
     */
    private val establishedStates = setOf(
        SipCallStates.CONNECTED,
        SipCallStates.STREAMS_RUNNING,
        SipCallStates.PAUSED,
        SipCallStates.PAUSING,
        SipCallStates.RESUMING,
    )

    private val heldStates = setOf(
        SipCallStates.PAUSED,
        SipCallStates.PAUSING,
    )

    /** Unambiguously connected states (no transitional states). */
    private val talkingStates = setOf(
        SipCallStates.CONNECTED,
        SipCallStates.STREAMS_RUNNING,
    )

    private val failureReasons = setOf(
        Reasons.NETWORK,
        Reasons.SERVER_ERROR,
        Reasons.UNAVAILABLE,
        Reasons.FORBIDDEN,
        Reasons.NOT_FOUND,
    )

    /**
     * Pure, side-effect-free decision for an incoming push [kind].
     *
     * If a call has already been reported, an incoming-call push results in
     * [VoipPushAction.ReportAgain]; an ended-call push ends a ringing call and
     * reports again for an answered one.
     */
    fun decidePush(
        kind: VoipPushKind,
        sessionActive: Boolean,
        existing: ReportedCallState?,
    ): VoipPushAction = when (kind) {
        // A reported call is checked first, so a repeated push never rings or fails a second call,
        // whatever the session state.
        VoipPushKind.IncomingCall -> when {
            existing != null -> VoipPushAction.ReportAgain
            // Without an active session the call is still reported, then ended as FAILED.
            !sessionActive -> VoipPushAction.ReportAndEnd(SystemCallEndReason.FAILED)
            else -> VoipPushAction.RingAndConnect
        }
        is VoipPushKind.CallEnded -> when (existing) {
            null -> VoipPushAction.ReportAndEnd(kind.reason)
            ReportedCallState.RINGING -> VoipPushAction.EndRinging(kind.reason)
            // An ended push does not tear down an answered call; it is only reported again.
            ReportedCallState.ANSWERED -> VoipPushAction.ReportAgain
        }
    }

    /**
     * Absolute deadline for a pending call, given when it was reported and,
     * if already observed, when core registration completed.
     *
     * Without a registration time the deadline is [reportedAt] plus
     * [hardTimeoutMs]. Once registration is observed the deadline becomes
     * [registeredAt] plus [graceAfterRegisterMs], but never exceeds the
     * original deadline.
     */
    fun pendingDeadline(
        reportedAt: Long,
        registeredAt: Long?,
        hardTimeoutMs: Long,
        graceAfterRegisterMs: Long,
    ): Long {
        val hard = reportedAt + hardTimeoutMs
        val soft = registeredAt?.plus(graceAfterRegisterMs)
        // E.g. reported 1000, hard 30000, registered 5000, grace 2000: min(31000, 7000) = 7000.
        // Registering at 30000 gives 32000, capped at 31000.
        return minOf(hard, soft ?: hard)
    }

    /**
     * How a pending call ends when its INVITE never arrives: once the account
     * is registered, some other device answered -> ANSWERED_ELSEWHERE.
     */
    fun endReasonForMissingInvite(accountRegistered: Boolean): SystemCallEndReason =
        if (accountRegistered) {
            SystemCallEndReason.ANSWERED_ELSEWHERE
        } else {
            SystemCallEndReason.FAILED
        }

    /**
     * Maps what the core knows at termination time to a normalized reason.
     */
    fun endReasonForSipTermination(
        incoming: Boolean,
        everConnected: Boolean,
        state: SipCallStates?,
        reason: Reasons?,
    ): SystemCallEndReason = when {
        // A call that was up stays a normal end; later state noise must never
        // upgrade it to a failure.
        everConnected -> SystemCallEndReason.REMOTE_ENDED
        // Checked before incoming, so an incoming call that fails with NETWORK ends as FAILED, not
        // UNANSWERED.
        state == SipCallStates.ERROR && reason in failureReasons ->
            SystemCallEndReason.FAILED
        incoming -> SystemCallEndReason.UNANSWERED
        // Comes after incoming, so an incoming ERROR with no reason or UNKNOWN ends as UNANSWERED.
        state == SipCallStates.ERROR &&
            (reason == null || reason == Reasons.UNKNOWN) ->
            SystemCallEndReason.FAILED
        else -> SystemCallEndReason.REMOTE_ENDED
    }

    /** Has the SIP call reached a media-capable state? */
    fun isEstablished(state: SipCallStates?): Boolean = state in establishedStates

    /**
     * Should the app answer the system incoming UI? Only for an incoming call
     * that is established and not yet answered in the system.
     */
    fun needsSystemAnswer(
        incoming: Boolean,
        state: SipCallStates?,
        answeredInSystem: Boolean,
    ): Boolean =
        incoming && !answeredInSystem && state in establishedStates

    /**
     * Reconciles system hold with the core [SipCallStates].
     *
     * Returns the hold value to apply, or null when the call is not
     * established or the system already matches the SIP state.
     */
    fun systemHeldToRequest(
        state: SipCallStates?,
        systemHeld: Boolean,
    ): Boolean? {
        // A null state is not in the set, so it also returns null.
        if (state !in establishedStates) return null
        val sipHeld = state in heldStates
        return sipHeld.takeIf { it != systemHeld }
    }

    /**
     * Turns a toggled external Hold into a concrete pause/resume command.
     *
     * PAUSE only when a talking or resuming call is being held. RESUME only
     * when held. Anything else is NONE.
     */
    fun holdCommand(requestedHeld: Boolean, state: SipCallStates?): HoldCommand =
        when {
            // A hold requested during RESUMING still pauses. PAUSING gives NONE because the call
            // is already pausing.
            requestedHeld &&
                (state in talkingStates || state == SipCallStates.RESUMING) ->
                HoldCommand.PAUSE
            !requestedHeld && state in heldStates -> HoldCommand.RESUME
            else -> HoldCommand.NONE
        }

    /**
     * Mirrors system mute into the app's mute state.
     * Returns the value to apply, or null when already in sync.
     */
    fun systemMutedToRequest(sipMuted: Boolean, systemMuted: Boolean): Boolean? =
        systemMuted.takeIf { it != sipMuted }

    private val dtmfAlphabet = "0123456789*#ABCD".toSet()

    /**
     * Upper-cases [raw] and keeps only its DTMF characters.
     */
    fun dtmfDigits(raw: String): List<Char> {
        // Example: "1a-2#x" gives [1, A, 2, #].
        return raw.uppercase().filter { it in dtmfAlphabet }.toList()
    }

    /**
     * Masks a phone number.
     * Numbers with 4+ digits keep the last 3 and render the rest as `***`;
     * shorter inputs are fully masked, or `-` when there are no digits.
     */
    fun maskNumber(number: String?): String {
        val digits = number.orEmpty().filter { it.isDigit() }
        return when {
            // Separators are dropped first, so "+1 (555) 123-4567" gives "***567". Exactly three
            // digits give "***".
            digits.length > 3 -> "***" + digits.takeLast(3)
            digits.isNotEmpty() -> "***"
            else -> "-"
        }
    }
}
