package com.norravan.softphone.core.model.aicc.rooms

/**
 * The session-state model as one function per concern. `when` arms are tried
 * top to bottom, so an earlier state always wins over a later one.
 */
object AiccSessionStates {

    /**
     * The bucket a room falls in right now, derived from the room alone.
     *
     * Order is a ladder: CLOSED, MISSED, held, CURRENT, BOT, NEW.
     */
    fun stateAt(th: AiccRoomThread, nowMs: Long): AiccSessionState = when {
        !th.isOpen -> AiccSessionState.CLOSED
        // A room with no derivable deadline is never MISSED here; a deadline equal to nowMs
        // already counts as missed.
        AiccSessionMissed.overdueAt(th)?.let { it <= nowMs } == true ->
            AiccSessionState.MISSED
        // A holder makes the room CURRENT before the email and call checks are reached.
        AiccSessionMissed.sessionHolder(th) != null -> AiccSessionState.CURRENT
        // An email someone is working on counts as held.
        AiccSessionMissed.isEmail(th) && th.work?.let { it.inWork && it.by != null } == true ->
            AiccSessionState.CURRENT
        // A live call that was answered, or needs no answer, is current.
        AiccSessionMissed.liveCall(th) &&
            th.call?.let { it.answered || !it.answerExpected } == true ->
            AiccSessionState.CURRENT
        // The bot is on it. Never a call.
        th.botLeads && !AiccSessionMissed.isCall(th) -> AiccSessionState.BOT
        else -> AiccSessionState.NEW
    }

    /**
     * The bucket a room sits in right now: a decided state, or [stateAt] when
     * none has been set.
     *
     * A decided NEW or CURRENT room past its deadline is MISSED, unless the
     * missed reason is the visitor being offline or away.
     */
    fun stateOf(th: AiccRoomThread, nowMs: Long): AiccSessionState {
        // A state set on the room overrides derivation; only a null state falls back to stateAt.
        val decided = th.state ?: return stateAt(th, nowMs)
        val reason = th.missedReason
        val deferred = reason == AiccMissedReason.OFFLINE || reason == AiccMissedReason.AWAY
        // Only NEW and CURRENT can turn MISSED; BOT, MISSED and CLOSED are returned unchanged.
        if (decided != AiccSessionState.NEW && decided != AiccSessionState.CURRENT)
            return decided
        // An offline or away visitor keeps the decided state even past the deadline.
        if (deferred) return decided
        // An unparseable or absent deadline leaves the decided state in place.
        val deadline = AiccChannels.epochMillis(th.overdueAt)
        return if (deadline != null && deadline <= nowMs) AiccSessionState.MISSED else decided
    }

    /**
     * The room is open and, if it is a call, the call is still live.
     */
    fun active(th: AiccRoomThread): Boolean =
        th.isOpen && (!AiccSessionMissed.isCall(th) || AiccSessionMissed.liveCall(th))

    /**
     * Whether [me] is the user currently working on this room.
     */
    fun workedBy(th: AiccRoomThread, me: String?): Boolean {
        // A null or empty id never matches, even against a blank worker id.
        if (me.isNullOrEmpty()) return false
        val work = th.work ?: return false
        return work.inWork && work.by?.userId == me
    }

    /**
     * Whether [me] holds the room, or answered its live call.
     */
    fun mine(th: AiccRoomThread, me: String?): Boolean {
        if (me.isNullOrEmpty()) return false
        return AiccSessionMissed.sessionHolder(th) == me ||
            (AiccSessionMissed.liveCall(th) && th.call?.answeredMine == true)
    }

    /**
     * The section tabs a room answers to. The first entry is the room's home.
     */
    fun foldersOf(th: AiccRoomThread, me: String?, nowMs: Long): List<AiccRoomMode> {
        // Inactive rooms skip stateOf entirely; a worked room goes to CURRENT before the
        // skipped-call check.
        if (!active(th)) {
            return when {
                workedBy(th, me) -> listOf(AiccRoomMode.CURRENT)
                AiccSessionMissed.skippedCall(th, nowMs) ->
                    listOf(AiccRoomMode.MISSED)
                else -> emptyList()
            }
        }
        // Computed once and shared by the MISSED and CURRENT arms.
        val onMine = mine(th, me)
        return when (stateOf(th, nowMs)) {
            AiccSessionState.BOT -> listOf(AiccRoomMode.BOT)
            AiccSessionState.NEW -> listOf(AiccRoomMode.NEW)
            AiccSessionState.MISSED -> when {
                // A missed call is never listed under CURRENT, even when it is mine.
                AiccSessionMissed.isCall(th) -> listOf(AiccRoomMode.MISSED)
                // A missed room you hold stays in CURRENT as well.
                onMine -> listOf(AiccRoomMode.MISSED, AiccRoomMode.CURRENT)
                else -> listOf(AiccRoomMode.MISSED)
            }
            AiccSessionState.CURRENT ->
                if (onMine || workedBy(th, me)) listOf(AiccRoomMode.CURRENT)
                else emptyList()
            AiccSessionState.CLOSED -> emptyList()
        }
    }

    /**
     * The next moment this room goes overdue, or null if it is closed or that
     * moment is not in the future.
     */
    fun nextChangeAt(th: AiccRoomThread, nowMs: Long): Long? {
        if (!th.isOpen) return null
        // Prefer the server's deadline once it has been sent.
        val at = if (th.overdueAtSent) AiccChannels.epochMillis(th.overdueAt)
        else AiccSessionMissed.overdueAt(th)
        // A deadline equal to nowMs returns null, since stateAt already treats that moment as
        // missed.
        return at?.takeIf { it > nowMs }
    }

    /**
     * Why a room sits in MISSED, preferring the server's reading over the
     * local derivation.
     */
    fun missedReasonOf(th: AiccRoomThread): AiccMissedReason? =
        th.missedReason ?: AiccSessionMissed.overdue(th)?.reason
}
