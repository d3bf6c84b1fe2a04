package com.norravan.softphone.core.model.aicc.monitoring

object AiccMonitoringLib {

    private val emptyToday =
        AiccOperatorToday(AiccOperatorCalls(0, 0, 0, 0), AiccOperatorSessions(0, emptyMap()))

    // Lower-case call statuses that count as not busy; assigned in the object's init block.
    private val notBusy: Set<String>

    /* ====================================================================== */
    /* 큰 수 집계                                                               */
    /* ====================================================================== */

    fun sumLive(lives: List<AiccMonitoringLive>): AiccMonitoringLive {
        var waiting = 0
        var missedNow = 0
        var serving = 0
        var oldest: String? = null
        var oldestMs: Long? = null
        for (live in lives) {
            waiting += live.waiting
            missedNow += live.missedNow
            serving += live.serving
            // Counts sum over every entry, but only entries with an oldest wait take part in the
            // earliest pick.
            val at = live.oldestWaitingSince ?: continue
            val ms = epochMillis(at)
            // Keeps the earliest instant. A later entry replaces the held one only when both
            // epochMillis results are non-null; otherwise the first non-null timestamp found
            // stays.
            if (oldest == null || (ms != null && oldestMs != null && ms < oldestMs)) {
                oldest = at
                oldestMs = ms
            }
        }
        return AiccMonitoringLive(waiting, oldest, missedNow, serving)
    }

    private fun stripesOf(today: AiccOperatorToday): List<AiccCardStripe> {
        // Only channels with a positive count are kept, in key order.
        val channelStripes = today.sessions.byChannel.entries
            .filter { (_, n) -> n > 0 }
            .sortedBy { it.key }
            .map { (ch, n) -> AiccCardStripe(ch, channelColor(ch), n.toString()) }
        if (today.calls.total <= 0) return channelStripes
        val c = today.calls
        // The call stripe always comes last and is labelled total/outbound/inbound, e.g. 7 total,
        // 4 out, 3 in gives "7/4/3".
        return channelStripes + AiccCardStripe("call", channelColor("call"), "${c.total}/${c.outbound}/${c.inbound}")
    }

    /* ====================================================================== */
    /* 카드 만들기                                                              */
    /* ====================================================================== */

    fun operatorCard(operator: AiccMonitoringOperator): AiccOperatorCardView {
        val today = operatorTodayOf(operator.hourly)
        val reg = operator.sip?.registered
        // A talking call wins, then the explicit status. SIP registration decides only for other
        // statuses, and a missing sip or registration gives UNKNOWN.
        val tone = when {
            operator.call?.state == "talking" -> AiccOperatorTone.ANSWER
            operator.status == "dnd" -> AiccOperatorTone.DND
            operator.status == "online" -> AiccOperatorTone.ONLINE
            operator.status == "offline" -> AiccOperatorTone.OFFLINE
            reg == null -> AiccOperatorTone.UNKNOWN
            reg -> AiccOperatorTone.ONLINE
            else -> AiccOperatorTone.OFFLINE
        }
        val ringing = operator.call?.state == "ringing"
        return AiccOperatorCardView(
            id = "u${operator.userId}",
            userId = operator.userId,
            name = operator.name.orEmpty(),
            number = operator.sip?.number.orEmpty(),
            tone = tone,
            ringing = ringing,
            ringingCallId = if (ringing) operator.call?.callId else null,
            paused = false,
            status = operator.status,
            serving = operator.serving,
            today = today,
            stripes = stripesOf(today),
        )
    }

    fun memberCard(member: AiccMonitoringQueueMember, operator: AiccMonitoringOperator?): AiccOperatorCardView {
        // Without a matching operator, the counters are all zero, status is "unknown" and serving
        // is 0.
        val today = operator?.let { operatorTodayOf(it.hourly) } ?: emptyToday
        val tone = when {
            operator?.call?.state == "talking" -> AiccOperatorTone.ANSWER
            // An unregistered member shows OFFLINE even when its operator is online or DND.
            !member.registered -> AiccOperatorTone.OFFLINE
            // The check ignores case. Any call status outside notBusy counts as busy and shows
            // ANSWER, which takes precedence over DND.
            member.callStatus.lowercase() !in AiccMonitoringLib.notBusy -> AiccOperatorTone.ANSWER
            operator?.status == "dnd" -> AiccOperatorTone.DND
            else -> AiccOperatorTone.ONLINE
        }
        val ringing = operator?.call?.state == "ringing"
        // Member card ids take the "n" prefix and operator card ids take "u", so the two never
        // collide.
        return AiccOperatorCardView(
            id = "n${member.number}",
            userId = member.userId,
            name = member.name ?: operator?.name.orEmpty(),
            number = member.number,
            tone = tone,
            ringing = ringing,
            ringingCallId = if (ringing) operator?.call?.callId else null,
            paused = member.paused,
            status = operator?.status ?: "unknown",
            serving = operator?.serving ?: 0,
            today = today,
            stripes = stripesOf(today),
        )
    }

    /* ====================================================================== */
    /* 섹션·채널 목록                                                            */
    /* ====================================================================== */

    fun sectionOf(snapshot: AiccMonitoringSnapshot, ref: AiccSectionRef): AiccMonitoringSection? =
        snapshot.sections.firstOrNull { it.kind == ref.kind && it.id == ref.id }

    fun sectionRows(snapshot: AiccMonitoringSnapshot): List<AiccSectionRow> =
        snapshot.sections.map { s ->
            AiccSectionRow(
                ref = AiccSectionRef(s.kind, s.id),
                name = s.name,
                connectorCount = s.connectorIds.size,
                operatorCount = s.operatorIds.size,
                queueCount = s.queueIds.size,
                live = s.live,
                counters = countersOf(s.hourly),
                charts = hourCharts(s.hourly),
            )
        }

    /**
     * Connectors are grouped per channel and their hourly lists merged before counting. No
     * connectors gives no rows.
     */
    fun channelRows(snapshot: AiccMonitoringSnapshot): List<AiccChannelRow> =
        snapshot.connectors
            .groupBy { it.channel }
            .entries
            .sortedWith(compareBy(byChannel) { it.key })
            .map { (channel, group) ->
                AiccChannelRow(
                    channel = channel,
                    connectorCount = group.size,
                    live = sumLive(group.map { it.live }),
                    counters = countersOf(group.flatMap { it.hourly }),
                    charts = hourCharts(group.flatMap { it.hourly }),
                )
            }

}
