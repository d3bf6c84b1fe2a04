package com.norravan.softphone.core.model.aicc.rooms

import com.norravan.softphone.core.model.aicc.connectors.AiccSessionCloseRules

/**
 * Просрочка открытой беседы: момент, с которого она считается пропущенной, и причина,
 * а также признак пропущенного звонка.
 */
object AiccSessionMissed {
    /** Окно ответа на ожидающий звонок (30 сек). */
    const val NEW_SESSION_REPLY_MS = 30_000L

    /** Окно после ухода ведущего в офлайн (30 мин). */
    const val OFFLINE_HOLD_MS = 30L * 60 * 1000

    /** Сколько пропущенный звонок остаётся в списке после завершения (72 ч). */
    const val SKIPPED_CALL_KEEP_MS = 3L * 24 * 60 * 60 * 1000

    private const val CALL_CHANNEL = "call"
    private const val EMAIL_CHANNEL = "email"

    /** Звонок — по данным звонка, последнему говорящему или каналу участника. */
    fun isCall(th: AiccRoomThread): Boolean =
        th.call != null ||
            th.lastSpeaker == AiccSpeaker.CALL ||
            AiccChannels.channelOfParticipant(th.participantKey) == CALL_CHANNEL

    /**
     * A thread that counts as a call is never an email, even if it carries email data.
     */
    fun isEmail(th: AiccRoomThread): Boolean =
        !isCall(th) &&
            (th.email != null || AiccChannels.channelOfParticipant(th.participantKey) == EMAIL_CHANNEL)

    /** Беседа открыта и звонок ещё жив. */
    fun liveCall(th: AiccRoomThread): Boolean = th.isOpen && th.call?.live == true

    /**
     * Ведущий беседы: владелец-человек, который сам участвует в ней. В беседе, которую ведёт бот,
     * ведущего нет.
     */
    fun sessionHolder(th: AiccRoomThread): String? {
        if (th.botLeads) return null
        // Only a person owner can lead. Any other owner leaves the thread without a lead.
        val lead = th.owner?.takeIf(AiccRoomLib::ownerIsPerson) ?: return null
        // An owner who is not among the participants is not the lead.
        return lead.ref.takeIf { ref -> th.participants.any { it.userId == ref } }
    }

    /**
     * Момент, с которого ждут ответа. Звонок: пока он жив, ждёт ответа и не отвечен — с постановки
     * в очередь (или начала беседы). Прочий канал: с последнего сообщения клиента. null — ждать нечего.
     */
    fun waitingSince(th: AiccRoomThread): Long? {
        if (!th.isOpen) return null
        if (isCall(th)) {
            val ringing = liveCall(th) && th.call?.answerExpected == true && th.call?.answered == false
            if (!ringing) return null
            // Uses the thread start when the queue time is missing.
            val since = th.call?.queuedAt ?: th.startedAt
            return AiccChannels.epochMillis(since)
        }
        // A non-call thread waits only after the client spoke last.
        if (th.lastSpeaker != AiccSpeaker.CLIENT) return null
        return AiccChannels.epochMillis(th.lastMessageAt)
    }

    /**
     * Лимит ответа: положительное значение беседы, иначе дефолт [AiccSessionCloseRules] для канала
     * участника.
     */
    fun replyLimitOf(th: AiccRoomThread): Long =
        th.replyLimitMs?.takeIf { it > 0 }
            ?: AiccSessionCloseRules.defaults(AiccChannels.channelOfParticipant(th.participantKey).orEmpty()).operatorIdleMs

    /**
     * Момент просрочки и её причина; null — беседа закрыта или дедлайна нет.
     *  - звонок: [NEW_SESSION_REPLY_MS] от начала ожидания, [AiccMissedReason.UNANSWERED];
     *  - без ведущего: лимит ответа от начала ожидания, [AiccMissedReason.UNANSWERED];
     *  - с ведущим, клиент не ждёт: [OFFLINE_HOLD_MS] после ухода ведущего в офлайн, [AiccMissedReason.AWAY];
     *  - с ведущим, клиент ждёт: уход в офлайн раньше лимита — [AiccMissedReason.OFFLINE],
     *    иначе истечение лимита — [AiccMissedReason.SILENT].
     */
    fun overdue(th: AiccRoomThread): AiccOverdue? {
        if (!th.isOpen) return null
        val waitingAt = waitingSince(th)
        // Calls always use the fixed reply window, never the reply limit. A call that is not
        // ringing has no deadline.
        if (isCall(th)) return waitingAt?.let { AiccOverdue(it + NEW_SESSION_REPLY_MS, AiccMissedReason.UNANSWERED) }
        if (sessionHolder(th) == null) return waitingAt?.let { AiccOverdue(it + replyLimitOf(th), AiccMissedReason.UNANSWERED) }
        val offAt = AiccChannels.epochMillis(th.leadOfflineAt)
        // A lead with no waiting client can only be AWAY. With no offline time there is no
        // deadline.
        val seat = waitingAt ?: return offAt?.let { AiccOverdue(it + OFFLINE_HOLD_MS, AiccMissedReason.AWAY) }
        val silent = seat + replyLimitOf(th)
        // Уход в офлайн считается не раньше начала ожидания.
        val offGasped = offAt?.let { maxOf(seat, it) }
        // Whichever deadline comes first wins, and a tie goes to SILENT. For example, with seat 0
        // and a limit of 300000, going offline at 120000 gives OFFLINE at 120000, while going
        // offline at 400000 gives SILENT at 300000.
        return if (offGasped != null && offGasped < silent) AiccOverdue(offGasped, AiccMissedReason.OFFLINE) else AiccOverdue(silent, AiccMissedReason.SILENT)
    }

    /** Момент просрочки из [overdue]. */
    fun overdueAt(th: AiccRoomThread): Long? = overdue(th)?.at

    /**
     * Пропущенный звонок: беседа закрыта, звонок не жив, ждал ответа и не был отвечен, не перезвонен
     * и не взят в работу; остаётся в списке [SKIPPED_CALL_KEEP_MS] после завершения беседы.
     */
    fun skippedCall(
        th: AiccRoomThread,
        nowMs: Long,
    ): Boolean {
        if (th.isOpen || !isCall(th)) return false
        val call = th.call ?: return false
        // Work counts as claimed only when it is in work and has a known taker.
        val claimed = th.work?.let { w -> w.inWork && w.by != null } == true
        val missedCall = !call.live && !call.answered && call.answerExpected && !th.recalled && !claimed
        if (!missedCall) return false
        // The keep window is counted from endedAt. Without it, the call is not listed.
        val startedAt = AiccChannels.epochMillis(th.endedAt) ?: return false
        // For example, a call that ended at 0 stays listed while nowMs is below 259200000.
        return startedAt + SKIPPED_CALL_KEEP_MS > nowMs
    }
}
