/*
 * Turns a contact-center monitoring feed into screen data. A snapshot decoded by parseSnapshot is
 * advanced by applyDelta, which checks versions, runs the delta's events in order through
 * applyEvent, and either returns a new snapshot or asks for a resync. Every step copies data
 * rather than changing it in place. Hourly bucket events are upserted into per-connector,
 * per-queue, per-section or per-operator rows, which are matched by their parsed start instant.
 * The read side (sectionRows, channelRows, sectionDetail, operatorCard, memberCard) folds those
 * rows into counters, 24-slot chart series and card views. All JSON goes through one lenient
 * decoder that turns failures into null.
 */
package com.norravan.softphone.core.model.aicc.monitoring

import kotlin.time.Instant
import kotlinx.datetime.offsetAt
import kotlinx.datetime.toLocalDateTime
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import com.norravan.softphone.core.model.aicc.rooms.AiccChannels
import com.norravan.softphone.core.model.aicc.chat.RuNameOrder
import kotlinx.datetime.TimeZone
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonNull
import kotlin.math.floor
import kotlin.time.ExperimentalTime
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Holds no mutable state; each function works only on its arguments and the fixed values declared
 * here.
 */
object AiccMonitoringLib {
    /** Namespace of the monitoring channel; see [channel]. */
    private const val CHANNEL_NAMESPACE = "ai_contactcenter_monitoring"

    /** Message type of a monitoring delta. */
    const val DELTA_TYPE = "monitoring.delta"

    private const val HOURS = 24
    private const val SECONDS_PER_HOUR = 3600
    private const val MILLIS = 1000L

    /**
     * Decoder shared by parseSnapshot and decode. Unknown keys are ignored. With
     * coerceInputValues, a JSON null or an unknown enum value for a field that has a default falls
     * back to that default instead of failing.
     */
    private val json = Json {
        ignoreUnknownKeys = true
        coerceInputValues = true
        encodeDefaults = false
    }

    /**
     * Channel name that byChannel always puts first.
     */
    const val CALL = "call"

    /** Orders channel names with `call` first and the rest alphabetically. */
    private val byChannel = Comparator<String> { a, b ->
        when {
            // Equal names return 0 before the call checks, so call compared with itself is not
            // ordered before itself. Example: sorting sms, call, chat gives call, chat, sms.
            a == b -> 0
            a == CALL -> -1
            b == CALL -> 1
            else -> a.compareTo(b)
        }
    }

    /**
     * Stats shown for a queue member with no matching operator row: zero calls, zero talk time and
     * no sessions.
     */
    private val emptyToday = AiccOperatorToday(
        AiccOperatorCalls(0, 0, 0, 0L),
        AiccOperatorSessions(0, emptyMap()),
    )

    /** Busy values that do not count as busy. */
    private val notBusy = setOf("free", "", "unavailable", "unknown", "invalid")

    private const val TALKING = "talking"
    private const val RINGING = "ringing"

    /**
     * Example: account id 42 gives ai_contactcenter_monitoring:42.
     */
    fun channel(accountId: String): String = "$CHANNEL_NAMESPACE:$accountId"

    /**
     * Null when the element is null, is JsonNull, or does not decode into a snapshot; see decode.
     */
    fun parseSnapshot(element: JsonElement?): AiccMonitoringSnapshot? =
        decode(AiccMonitoringSnapshot.serializer(), element)

    /**
     * True exactly when zoneOf accepts the id.
     */
    fun isTimezone(tz: String): Boolean = zoneOf(tz) != null

    /**
     * True when the UTC offset of [tz] at [atMs] is a whole number of hours; false for an
     * unknown zone.
     */
    fun wholeHourTimezone(tz: String, atMs: Long): Boolean {
        val zone = zoneOf(tz) ?: return false
        // The offset is taken at the given instant, so a zone with daylight saving is judged by
        // the offset in force then. Example: an offset of 19800 seconds leaves 1800 after % 3600,
        // giving false; 7200 gives true.
        val seconds = zone.offsetAt(Instant.fromEpochMilliseconds(atMs)).totalSeconds
        return seconds % SECONDS_PER_HOUR == 0
    }

    /**
     * The zone a monitoring screen uses: the user's zone when it is valid, else the
     * device zone; null when that zone is invalid or its offset is not a whole number
     * of hours.
     */
    fun screenTimezone(user: String?, device: String, atMs: Long): String? {
        // An invalid user zone falls back to the device zone rather than to null. A valid user
        // zone whose offset is not whole hours gives null, with no second try on the device zone.
        val pin = if (user != null && isTimezone(user)) user else device
        return pin.takeIf { isTimezone(it) && wholeHourTimezone(it, atMs) }
    }

    /**
     * Hour 0..23 the ISO instant [iso] falls in, in zone [tz]; 0 when the zone or the
     * instant cannot be read.
     */
    fun hourIn(iso: String, tz: String): Int {
        val zone = zoneOf(tz) ?: return 0
        val at = epochMillis(iso) ?: return 0
        // Hour of the local wall-clock time in that zone. Failures also return 0, the same value
        // as a real midnight hour.
        return Instant.fromEpochMilliseconds(at).toLocalDateTime(zone).hour
    }

    /**
     * Applies one inbound message to [snapshot]. Skips anything that is not a
     * `monitoring.delta` or is at or below the snapshot's version, and asks for a resync
     * on a version gap (`from > version`) or a `resync` event. Unknown events and events
     * whose data fails to decode leave the snapshot unchanged. Never mutates [snapshot].
     */
    fun applyDelta(snapshot: AiccMonitoringSnapshot, message: JsonElement?): AiccMonitoringDeltaOutcome {
        // A null or non-object message is skipped without reading further.
        val row = message as? JsonObject ?: return AiccMonitoringDeltaOutcome.Skip
        // Only a string `type` is read; any other value counts as missing.
        val type = (row["type"] as? JsonPrimitive)?.takeIf { it.isString }?.content
        // A missing data key passes null, which decode turns into Skip.
        return applyDelta(snapshot, type, row["data"])
    }

    fun applyDelta(
        snapshot: AiccMonitoringSnapshot,
        type: String?,
        data: JsonElement?,
    ): AiccMonitoringDeltaOutcome {
        if (type != DELTA_TYPE) return AiccMonitoringDeltaOutcome.Skip
        // A data object missing from, version or events fails to decode and is skipped, not
        // resynced.
        val d = decode(DeltaData.serializer(), data) ?: return AiccMonitoringDeltaOutcome.Skip
        // Example with snapshot version 10: from 10 with version 12 applies, and so does from 8
        // with version 12, since only from above 10 is a gap. From 11 asks for a resync. Version
        // 10 or less is skipped whatever from is.
        if (d.version <= snapshot.version) return AiccMonitoringDeltaOutcome.Skip
        if (d.from > snapshot.version) return AiccMonitoringDeltaOutcome.Resync("gap")
        // Events are folded in order, each one seeing the result of the one before.
        var current = snapshot
        for (event in d.events) {
            // A resync part way through returns at once, so the changes from earlier events in
            // this delta are dropped with it.
            when (val applied = applyEvent(current, event.type, event.data)) {
                is EventResult.Resync -> return AiccMonitoringDeltaOutcome.Resync(applied.reason)
                is EventResult.Next -> current = applied.snapshot
            }
        }
        // The version is raised only after every event went through; the events themselves never
        // touch it.
        return AiccMonitoringDeltaOutcome.Apply(current.copy(version = d.version))
    }

    /**
     * Dispatches one event by its type string. Every branch returns Next, except a resync event
     * and a queue.state event for a queue the snapshot lacks.
     */
    private fun applyEvent(snapshot: AiccMonitoringSnapshot, type: String, data: JsonElement?): EventResult =
        when (type) {
            // An event whose data fails to decode leaves the snapshot unchanged.
            "queue.state" -> {
                val e = decode(QueueStateEvent.serializer(), data)
                if (e != null) applyQueueState(snapshot, e) else EventResult.Next(snapshot)
            }
            "operator.call" -> {
                // The operator row is created from blankOperator when absent, so a call event can
                // add an operator the snapshot did not list.
                val e = decode(OperatorCallEvent.serializer(), data)
                if (e != null) EventResult.Next(
                    withOperator(snapshot, e.userId) { op ->
                        op.copy(call = e.call, serving = e.serving)
                    },
                ) else EventResult.Next(snapshot)
            }
            "bucket" -> decode(BucketEvent.serializer(), data)?.let { EventResult.Next(applyBucket(snapshot, it)) } ?: EventResult.Next(snapshot)
            "operator.status" -> {
                // Replaces status, statusAt, presence and sip together, so a null statusAt or sip
                // in the event clears the stored value.
                val e = decode(OperatorStatusEvent.serializer(), data)
                if (e != null) EventResult.Next(
                    withOperator(snapshot, e.userId) { op ->
                        op.copy(status = e.status, statusAt = e.statusAt, presence = e.presence, sip = e.sip)
                    },
                ) else EventResult.Next(snapshot)
            }
            "connector.live" -> {
                // Every connector with the matching id gets the new live figures. An unknown id
                // changes nothing and, unlike queue.state, does not ask for a resync.
                val e = decode(ConnectorLiveEvent.serializer(), data)
                if (e != null) {
                    EventResult.Next(
                        snapshot.copy(
                            connectors = snapshot.connectors.map { c ->
                                if (c.id == e.connectorId) c.copy(live = e.live) else c
                            },
                        ),
                    )
                } else {
                    EventResult.Next(snapshot)
                }
            }
            "section.live" -> {
                // A section is matched on kind and id together; no match leaves the list as it
                // was.
                val e = decode(SectionLiveEvent.serializer(), data)
                if (e != null) EventResult.Next(
                    snapshot.copy(
                        sections = snapshot.sections.map { s ->
                            if (s.kind == e.kind && s.id == e.id) s.copy(live = e.live) else s
                        },
                    ),
                ) else {
                    EventResult.Next(snapshot)
                }
            }
            "resync" -> EventResult.Resync(reasonOf(data))
            // Unknown event types leave the snapshot unchanged.
            else -> EventResult.Next(snapshot)
        }

    /**
     * Updates one queue's live state. A retired queue is removed from the queues and from
     * every section; a queue missing from the snapshot asks for a resync.
     */
    private fun applyQueueState(snapshot: AiccMonitoringSnapshot, e: QueueStateEvent): EventResult {
        // Retirement is handled before the existence check, so retiring a queue the snapshot lacks
        // changes nothing and does not resync.
        if (e.retired) {
            return EventResult.Next(
                snapshot.copy(
                    queues = snapshot.queues.filter { it.id != e.queueId },
                    sections = snapshot.sections.map { s ->
                        if (e.queueId in s.queueIds) s.copy(queueIds = s.queueIds.filterNot { it == e.queueId }) else s
                    },
                ),
            )
        }
        // A non-retired update for a queue not in the snapshot has no row to update, so the whole
        // delta asks for a resync with reason queue.
        if (snapshot.queues.none { it.id == e.queueId }) return EventResult.Resync("queue")
        return EventResult.Next(
            snapshot.copy(
                queues = snapshot.queues.map { q ->
                    if (q.id == e.queueId) {
                        // Members are replaced wholesale by the event's list, not merged. Fields
                        // the event does not carry, such as name, number, connector and hourly
                        // rows, are kept.
                        q.copy(waitingCount = e.waitingCount, oldestWaitingAt = e.oldestWaitingAt, syncedAt = e.syncedAt, members = e.members)
                    } else {
                        q
                    }
                },
            ),
        )
    }

    /** The string `reason` of a resync event, or "resync" when missing or empty. */
    private fun reasonOf(data: JsonElement?): String {
        // Non-object data, a missing key or a non-string reason all give null here.
        val reason = ((data as? JsonObject)?.get("reason") as? JsonPrimitive)?.takeIf { it.isString }?.content
        // Example: a reason of "" and no data at all both yield resync.
        return if (reason.isNullOrEmpty()) "resync" else reason
    }

    /**
     * Positional defaults for an operator first seen in an event. The fields the event does carry
     * are set by the update that withOperator applies next.
     */
    private fun blankOperator(userId: Long): AiccMonitoringOperator =
        AiccMonitoringOperator(userId, null, "unknown", null, AiccMonitoringPresence(false, null), null, null, 0, emptyList())

    /** userId 상담사 행을 update로 바꾼다. 없으면 빈 행에 update를 적용해 끝에 붙인다. */
    private fun withOperator(
        snapshot: AiccMonitoringSnapshot,
        userId: Long,
        update: (AiccMonitoringOperator) -> AiccMonitoringOperator,
    ): AiccMonitoringSnapshot {
        // Checking for the operator first keeps an existing one in its place in the list; only a
        // new one goes to the end.
        val exists = snapshot.operators.any { it.userId == userId }
        val operators =
            if (exists) {
                snapshot.operators.map { if (it.userId == userId) update(it) else it }
            } else {
                snapshot.operators + update(blankOperator(userId))
            }
        return snapshot.copy(operators = operators)
    }

    /**
     * 같은 시간의 행(same)이 있으면 갱신, 없으면 추가하고 시작시각 순 정렬한다.
     */
    private fun <T> upsertHour(
        rows: List<T>,
        startOf: (T) -> String,
        same: (T) -> Boolean,
        build: (T?) -> T,
    ): List<T> {
        // Only the first matching row is rebuilt. A new row is appended and the list is re-sorted
        // by the start instant.
        val idx = rows.indexOfFirst(same)
        // When a row matches, the other rows keep their order and no re-sort happens.
        return if (idx >= 0) {
            rows.mapIndexed { i, row -> if (i == idx) build(row) else row }
        } else {
            (rows + build(null)).sortedWith(UpsertHourComparator(startOf))
        }
    }

    /**
     * 버킷 이벤트를 scope(connector·queue·section·operator)에 맞는 시간 행에 반영한다.
     * 오늘 창 밖 시각이나 모르는 scope는 무시한다.
     */
    private fun applyBucket(
        snapshot: AiccMonitoringSnapshot,
        e: BucketEvent,
    ): AiccMonitoringSnapshot {
        // Each of the three instants must parse, or the event is dropped.
        val at = epochMillis(e.start) ?: return snapshot
        val dayStart = epochMillis(snapshot.day.start) ?: return snapshot
        val dayEnd = epochMillis(snapshot.day.end) ?: return snapshot
        // The window is half-open: a bucket starting exactly at day.start is kept, and one
        // starting exactly at day.end is ignored.
        if (at < dayStart || at >= dayEnd) return snapshot
        // The hour is derived in the snapshot's zone rather than taken from the event; an
        // unreadable zone or start makes it 0.
        val hour = hourIn(e.start, snapshot.timezone)
        // Rows match on the parsed instant, so two spellings of one moment, such as a Z suffix and
        // a +00:00 offset, count as the same slot.
        val sameStart: (String) -> Boolean = { epochMillis(it) == at }
        // Shared by the connector and section branches; queue and operator rows use their own
        // merge functions.
        val bucket: (AiccMonitoringBucket?) -> AiccMonitoringBucket = { old -> mergeBucket(e, hour, old) }

        // Scope picks which list is touched. An unknown scope, or an id that matches nothing,
        // returns the snapshot unchanged. The connector, queue and section branches never add a
        // row; only operator, through withOperator, can.
        return when (e.scope) {
            "connector" ->
                snapshot.copy(
                    connectors =
                        snapshot.connectors.map { c ->
                            if (c.id != e.id) {
                                c
                            } else {
                                c.copy(
                                    hourly =
                                        upsertHour(
                                            c.hourly,
                                            { it.start },
                                            { sameStart(it.start) },
                                            bucket,
                                        ),
                                )
                            }
                        },
                )

            "queue" ->
                snapshot.copy(
                    queues =
                        snapshot.queues.map { q ->
                            if (q.id != e.id) {
                                q
                            } else {
                                q.copy(
                                    hourly =
                                        upsertHour(
                                            q.hourly,
                                            { it.start },
                                            queueMatches(sameStart),
                                            { old -> mergeQueueBucket(e, hour, old) },
                                        ),
                                )
                            }
                        },
                )

            "section" ->
                snapshot.copy(
                    sections =
                        snapshot.sections.map { s ->
                            if (s.id != e.id ||
                                (e.kind != null && s.kind != e.kind)
                            ) {
                                // A null event kind matches a section of any kind with that id; a
                                // kind that is set must match as well.
                                return@map s // 다른 구역 — 이 구역 유지
                            }
                            return@map s.copy(
                                hourly =
                                    upsertHour(
                                        s.hourly,
                                        { it.start },
                                        { sameStart(it.start) },
                                        bucket,
                                    ),
                            )
                        },
                )

            "operator" -> {
                // Operator buckets need a positive numeric id and a non-empty channel. Example: an
                // id of abc or 0, or a missing channel, each drop the event.
                val userId = e.id.toLongOrNull()
                val channel = e.channel.orEmpty()
                if (userId == null || userId <= 0L || channel.isEmpty()) {
                    snapshot
                } else {
                    // Rows are keyed by slot and channel together, so one hour can hold both a
                    // call row and a chat row for the same operator.
                    withOperator(snapshot, userId) { o ->
                        withOperatorHour(o, sameStart, channel) { old -> mergeOperatorHour(e, hour, channel, old) }
                    }
                }
            }

            else -> snapshot
        }
    }

    /** 24슬롯 시간별 합산. merge로 합 대신 다른 병합 규칙을 쓸 수 있다. */
    fun <T : AiccMonitoringHourRow> hourSeries(
        rows: List<T>,
        value: (T) -> Long,
        merge: (Long, Long) -> Long = { a, b -> a + b },
    ): List<Long> {
        // The index is the hour slot; rows whose hour is outside 0..23 are skipped, and empty
        // hours stay 0. Example: two rows at hour 9 worth 3 and 4 give 7 with the default merge,
        // and 4 with maxLong.
        val out = LongArray(24)
        for (row in rows) {
            if (row.hour in 0..23) out[row.hour] = merge(out[row.hour], value(row))
        }
        return out.toList()
    }

    /** 시간별 평균 대기(초)는 가중 평균 — 대기 합을 표본 수로 나눈다. */
    fun <T : AiccMonitoringWaitRow> waitSeries(rows: List<T>): List<Long> {
        val ms = hourSeries(rows, { it.waitMs })
        val count = hourSeries(rows, { it.waitCount.toLong() })
        // Example: hour 9 rows of 3000 ms over 1 sample and 9000 ms over 2 samples give 12000 / 3
        // = 4000 ms, so 4 s, not the 3.75 s mean of the per-row averages of 3 s and 4.5 s.
        return ms.mapIndexed { h, total -> waitSecOf(total, count[h]) }
    }

    /** 대기 표본 한 개 몫의 평균(초). 표본이 없으면 0. */
    fun waitSecOf(
        waitMs: Long,
        waitCount: Long,
    ): Long = if (waitCount > 0) jsRound(waitMs.toDouble() / waitCount / 1000) else 0

    /** 전체 가중 평균 대기(초). 표본이 없으면 null. */
    fun avgWaitSecOf(rows: List<AiccMonitoringWaitRow>): Long? {
        // Samples and wait time are summed across all rows before dividing, so this is one
        // weighted average, not a mean of hourly averages.
        val count = rows.sumOf { it.waitCount.toLong() }
        // Example: 10000 ms over 4 samples is 2.5 s, which rounds to 3; 9000 ms over 4 is 2.25 s,
        // which gives 2. Returning null rather than 0 lets a caller tell no samples from a zero
        // wait.
        return if (count > 0) waitSecOf(rows.sumOf { it.waitMs }, count) else null
    }

    /**
     * Sums every bucket given, whatever its hour slot, and takes the average from avgWaitSecOf.
     */
    fun countersOf(hourly: List<AiccMonitoringBucket>): AiccMonitoringCounters =
        AiccMonitoringCounters(
            incoming = hourly.sumOf { it.incoming },
            outgoing = hourly.sumOf { it.outgoing },
            answered = hourly.sumOf { it.answered },
            missed = hourly.sumOf { it.missed },
            waitMs = hourly.sumOf { it.waitMs },
            waitCount = hourly.sumOf { it.waitCount },
            avgWaitSec = avgWaitSecOf(hourly),
        )

    /** 상담사 오늘 실적 — call 채널만 전화로, 나머지는 채널별 세션으로 센다. */
    fun operatorTodayOf(hourly: List<AiccMonitoringOperatorHour>): AiccOperatorToday {
        var totalCount = 0
        var answeredIn = 0
        var answeredOut = 0
        var talkSec = 0L
        var chatCount = 0
        // Insertion-ordered, so byChannel lists channels in the order the rows first mention them.
        val chatByChannel = linkedMapOf<String, Int>()
        for (row in hourly) {
            val count = row.handledIn + row.handledOut
            // Only the literal channel call counts toward calls; every other channel name, even an
            // empty one, becomes a session entry.
            if (row.channel == "call") {
                answeredIn += row.handledIn
                answeredOut += row.handledOut
                totalCount += count
                // Milliseconds are cut to whole seconds per row before summing. Example: two rows
                // of 1500 ms add up to 2 s, not 3.
                talkSec += row.talkMs / 1000
            } else {
                chatCount += count
                chatByChannel[row.channel] = (chatByChannel[row.channel] ?: 0) + count
            }
        }
        return AiccOperatorToday(
            calls =
                AiccOperatorCalls(
                    total = totalCount,
                    inbound = answeredIn,
                    outbound = answeredOut,
                    talkSec = talkSec,
                ),
            sessions = AiccOperatorSessions(total = chatCount, byChannel = chatByChannel),
        )
    }

    /** 채널 → 고정 색. */
    fun channelColor(channel: String): Long = AiccChannels.color(channel)

    /**
     * 시간별 쌓기막대 묶음 — 시간별 두 계열과 시간별·전체 가중 평균 대기(초).
     */
    fun hourCharts(hourly: List<AiccMonitoringBucket>): AiccHourCharts =
        AiccHourCharts(
            answered = hourSeries(hourly, answeredOf),
            missed = hourSeries(hourly, missedOf),
            waiting = waitSeries(hourly),
            waitingAvg = avgWaitSecOf(hourly),
        )

    /* ====================================================================== */
    /* 큰 수 집계                                                               */
    /* ====================================================================== */

    fun sumLive(lives: List<AiccMonitoringLive>): AiccMonitoringLive {
        // Counts add up across all lives. The oldest time is kept as the original string, so it
        // passes through unchanged.
        var waiting = 0
        var missedNow = 0
        var serving = 0
        var oldest: String? = null
        var oldestMs: Long? = null
        for (live in lives) {
            waiting += live.waiting
            missedNow += live.missedNow
            serving += live.serving
            // A live without an oldest-waiting time still adds to the counts but never sets
            // oldest.
            val at = live.oldestWaitingSince ?: continue
            val ms = epochMillis(at)
            // The first non-null time is taken as is. A later time replaces it only when both it
            // and the held time parse and it is earlier. Example: a held 10:05 is replaced by
            // 10:01 but not by 10:09.
            if (oldest == null || (ms != null && oldestMs != null && ms < oldestMs)) {
                oldest = at
                oldestMs = ms
            }
        }
        return AiccMonitoringLive(waiting, oldest, missedNow, serving)
    }

    private fun stripesOf(today: AiccOperatorToday): List<AiccCardStripe> {
        // Channels with a zero count are dropped and the rest are sorted by name; the call stripe,
        // when present, always comes last.
        val channelStripes = today.sessions.byChannel.entries
            .filter { (_, n) -> n > 0 }
            .sortedBy { it.key }
            .map { (ch, n) -> AiccCardStripe(ch, channelColor(ch), n.toString()) }
        // No call stripe is added when the operator handled no calls.
        if (today.calls.total <= 0) return channelStripes
        val c = today.calls
        // The label is total/outbound/inbound. Example: 3 inbound and 2 outbound calls give 5/2/3.
        return channelStripes + AiccCardStripe("call", channelColor("call"), "${c.total}/${c.outbound}/${c.inbound}")
    }

    /* ====================================================================== */
    /* 카드 만들기                                                              */
    /* ====================================================================== */

    fun operatorCard(operator: AiccMonitoringOperator): AiccOperatorCardView {
        val today = operatorTodayOf(operator.hourly)
        val reg = operator.sip?.registered
        // First match wins. A talking call beats any status, and an explicit dnd, online or
        // offline status beats SIP registration. Registration decides only for any other status,
        // and missing SIP data then gives UNKNOWN.
        val tone = when {
            operator.call?.state == "talking" -> AiccOperatorTone.ANSWER
            operator.status == "dnd" -> AiccOperatorTone.DND
            operator.status == "online" -> AiccOperatorTone.ONLINE
            operator.status == "offline" -> AiccOperatorTone.OFFLINE
            reg == null -> AiccOperatorTone.UNKNOWN
            reg -> AiccOperatorTone.ONLINE
            else -> AiccOperatorTone.OFFLINE
        }
        // ringKey is the call id only while the call is ringing, otherwise null.
        val ringing = operator.call?.state == "ringing"
        // The u prefix here and the n prefix in memberCard keep the two card kinds' keys apart,
        // even when a user id equals a number. Operator cards are never paused; only member cards
        // carry a pause.
        return AiccOperatorCardView(
            key = "u${operator.userId}",
            userId = operator.userId,
            name = operator.name.orEmpty(),
            number = operator.sip?.number.orEmpty(),
            tone = tone,
            ringing = ringing,
            ringKey = if (ringing) operator.call?.callId else null,
            paused = false,
            status = operator.status,
            serving = operator.serving,
            today = today,
            stripes = stripesOf(today),
        )
    }

    fun memberCard(member: AiccMonitoringQueueMember, operator: AiccMonitoringOperator?): AiccOperatorCardView {
        // A member without a linked operator row shows the zero stats from emptyToday.
        val today = operator?.let { operatorTodayOf(it.hourly) } ?: emptyToday
        // Unlike operatorCard, the member's SIP registration comes before any status, and the
        // member's own call status can mark it busy. Example: Busy lowercases to busy, which is
        // not in notBusy, giving ANSWER; FREE or an empty string fall through to the dnd check.
        val tone = when {
            operator?.call?.state == "talking" -> AiccOperatorTone.ANSWER
            !member.registered -> AiccOperatorTone.OFFLINE
            member.callStatus.lowercase() !in AiccMonitoringLib.notBusy -> AiccOperatorTone.ANSWER
            operator?.status == "dnd" -> AiccOperatorTone.DND
            else -> AiccOperatorTone.ONLINE
        }
        val ringing = operator?.call?.state == "ringing"
        // The name prefers the member's own, then the operator's, then empty. Without an operator,
        // status falls back to unknown and serving to 0.
        return AiccOperatorCardView(
            key = "n${member.number}",
            userId = member.userId,
            name = member.name ?: operator?.name.orEmpty(),
            number = member.number,
            tone = tone,
            ringing = ringing,
            ringKey = if (ringing) operator?.call?.callId else null,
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

    /**
     * Counts are of the ids listed on the section, whether or not those ids resolve to rows in the
     * snapshot.
     */
    fun sectionRows(snapshot: AiccMonitoringSnapshot): List<AiccSectionRow> =
        snapshot.sections.map { s ->
            AiccSectionRow(
                ref = AiccSectionRef(s.kind, s.id),
                name = s.name,
                connectors = s.connectorIds.size,
                operators = s.operatorIds.size,
                queues = s.queueIds.size,
                live = s.live,
                today = countersOf(s.hourly),
                charts = hourCharts(s.hourly),
            )
        }

    /**
     * Connectors are grouped by channel name into one row per channel, with call first. Live
     * figures go through sumLive, and the hourly rows of all connectors in a channel are pooled
     * before counting and charting.
     */
    fun channelRows(snapshot: AiccMonitoringSnapshot): List<AiccChannelRow> =
        snapshot.connectors
            .groupBy { it.channel }
            .entries
            .sortedWith(compareBy(byChannel) { it.key })
            .map { (channel, group) ->
                AiccChannelRow(
                    channel = channel,
                    connectors = group.size,
                    live = sumLive(group.map { it.live }),
                    today = countersOf(group.flatMap { it.hourly }),
                    charts = hourCharts(group.flatMap { it.hourly }),
                )
            }

    /**
     * One sub-section in full — the reps in it, each connector's hourly series, each
     * queue's live members and hourly KPIs. Null when [ref] matches no section.
     */
    fun sectionDetail(snapshot: AiccMonitoringSnapshot, ref: AiccSectionRef): AiccSectionDetail? {
        val section = sectionOf(snapshot, ref) ?: return null
        // If two operators share a user id, associateBy keeps the last one.
        val opsByUser = snapshot.operators.associateBy { it.userId }

        // Operator ids with no row are skipped; the order follows the section's id list.
        val operators = section.operatorIds.mapNotNull { opsByUser[it]?.let(::operatorCard) }

        val connectorsById = snapshot.connectors.associateBy { it.id }
        // Queue ids with no queue are skipped. A queue's schedule is borrowed from its connector
        // when both the connector id and the connector exist.
        val queues = section.queueIds.mapNotNull { id ->
            val q = snapshot.queues.firstOrNull { it.id == id } ?: return@mapNotNull null
            val schedule = q.connectorId?.let { connectorsById[it]?.schedule }
            // The members chart takes the largest value per hour, while answered and abandoned are
            // summed per hour.
            AiccQueueDetail(
                id = q.id,
                name = q.name,
                number = q.number,
                connectorId = q.connectorId,
                schedule = schedule,
                waitingCount = q.waitingCount,
                members = q.members.map { m ->
                    memberCard(m, m.userId?.let(opsByUser::get))
                },
                charts = AiccQueueCharts(
                    members = hourSeries(q.hourly, queueMembersOf, maxLong),
                    answered = hourSeries(q.hourly, queueAnsweredOf),
                    abandoned = hourSeries(q.hourly, queueAbandonedOf),
                    waiting = waitSeries(q.hourly),
                    waitingAvg = avgWaitSecOf(q.hourly),
                ),
            )
        }

        // Voice connectors are left out; the rest sort by channel, then by name.
        val connectors = section.connectorIds
            .mapNotNull { connectorsById[it]?.takeIf { c -> c.channel != "call" } }
            .sortedWith(SectionDetailThenByComparator(SectionDetailChannelComparator(byChannel), RuNameOrder))
            .map { c ->
                AiccConnectorDetail(
                    id = c.id,
                    name = c.name,
                    channel = c.channel,
                    schedule = c.schedule,
                    live = c.live,
                    today = countersOf(c.hourly),
                    charts = hourCharts(c.hourly),
                )
            }

        // The channel list is the union of stripe keys from operator cards and member cards,
        // deduplicated and ordered with call first. A channel with no non-zero stripe on any card
        // is left out.
        val channels = (operators + queues.flatMap { it.members })
            .let { all ->
                buildList {
                    all.forEach { card -> card.stripes.forEach { add(it.key) } }
                }
            }.distinct().sortedWith(byChannel)

        // today and charts come from the section's own hourly rows, not from its connectors or
        // queues.
        return AiccSectionDetail(
            section = section,
            today = countersOf(section.hourly),
            charts = hourCharts(section.hourly),
            operators = operators,
            connectors = connectors,
            queues = queues,
            channels = channels,
        )
    }

    // ── Primitives ──────────────────────────────────────────────────────────

    /** Rounds half up, like JavaScript's `Math.round`. */
    internal fun jsRound(value: Double): Long = floor(value + 0.5).toLong()

    /** ISO-8601 instant → epoch ms, null when empty or unparseable. */
    fun epochMillis(iso: String?): Long? = iso?.takeIf { it.isNotEmpty() }?.let {
        // Parse failures become null instead of throwing, which lets applyBucket and sumLive pass
        // over bad times.
        try {
            Instant.parse(it).toEpochMilliseconds()
        } catch (_: IllegalArgumentException) {
            null
        }
    }

    /**
     * Ids that TimeZone.of rejects give null, which isTimezone, hourIn and wholeHourTimezone treat
     * as an invalid zone.
     */
    private fun zoneOf(tz: String): TimeZone? = try {
        TimeZone.of(tz)
    } catch (_: IllegalArgumentException) {
        null
    }

    /**
     * Null and JsonNull both give null without calling the decoder. Decoding errors of either
     * caught type also give null, so a malformed piece does not throw out of applyDelta.
     */
    private fun <T> decode(serializer: KSerializer<T>, element: JsonElement?): T? =
        element?.takeIf { it !is JsonNull }?.let {
            try {
                json.decodeFromJsonElement(serializer, it)
            } catch (_: SerializationException) {
                null
            } catch (_: IllegalArgumentException) {
                null
            }
        }

    /** One bucket update; null counters keep the value already stored for that slot. */
    @Serializable private data class BucketEvent(
        @SerialName("scope") val scope: String,
        @SerialName("kind") val kind: String? = null,
        @SerialName("id") val id: String,
        @SerialName("start") val start: String,
        @SerialName("incoming") val incoming: Int? = null,
        @SerialName("outgoing") val outgoing: Int? = null,
        @SerialName("answered") val answered: Int? = null,
        @SerialName("missed") val missed: Int? = null,
        @SerialName("entered") val entered: Int? = null,
        @SerialName("abandoned") val abandoned: Int? = null,
        @SerialName("members") val members: Int? = null,
        @SerialName("waitMs") val waitMs: Long? = null,
        @SerialName("waitCount") val waitCount: Int? = null,
        @SerialName("channel") val channel: String? = null,
        @SerialName("handledIn") val handledIn: Int? = null,
        @SerialName("handledOut") val handledOut: Int? = null,
        @SerialName("talkMs") val talkMs: Long? = null,
    )

    /**
     * Each counter takes the event value when present, else the stored one, else 0. Example: a
     * stored answered of 4 with no answered in the event keeps 4, while an event answered of 0
     * sets 0.
     */
    private fun mergeQueueBucket(e: BucketEvent, hour: Int, old: AiccMonitoringQueueBucket?) =
        AiccMonitoringQueueBucket(
            start = e.start, hour = hour,
            entered = e.entered ?: (old?.entered ?: 0),
            answered = e.answered ?: (old?.answered ?: 0),
            abandoned = e.abandoned ?: (old?.abandoned ?: 0),
            waitMs = e.waitMs ?: (old?.waitMs ?: 0L),
            waitCount = e.waitCount ?: (old?.waitCount ?: 0),
            members = e.members ?: (old?.members ?: 0),
        )

    /** Same fallback as [mergeQueueBucket], for a connector or section bucket. */
    private fun mergeBucket(e: BucketEvent, hour: Int, old: AiccMonitoringBucket?) =
        AiccMonitoringBucket(
            start = e.start, hour = hour,
            incoming = e.incoming ?: (old?.incoming ?: 0),
            outgoing = e.outgoing ?: (old?.outgoing ?: 0),
            answered = e.answered ?: (old?.answered ?: 0),
            missed = e.missed ?: (old?.missed ?: 0),
            waitMs = e.waitMs ?: (old?.waitMs ?: 0L),
            waitCount = e.waitCount ?: (old?.waitCount ?: 0),
        )

    private fun queueMatches(sameStart: (String) -> Boolean) =
        { b: AiccMonitoringQueueBucket -> sameStart(b.start) }

    /**
     * Dispositions never come from the event, so they are always carried over from the old row.
     * The channel comes from the caller, already checked to be non-empty.
     */
    private fun mergeOperatorHour(e: BucketEvent, hour: Int, ch: String, old: AiccMonitoringOperatorHour?) =
        AiccMonitoringOperatorHour(
            start = e.start, hour = hour, channel = ch,
            handledIn = e.handledIn ?: (old?.handledIn ?: 0),
            handledOut = e.handledOut ?: (old?.handledOut ?: 0),
            missed = e.missed ?: (old?.missed ?: 0),
            talkMs = e.talkMs ?: (old?.talkMs ?: 0L),
            dispositions = old?.dispositions ?: emptyMap(),
        )

    /**
     * A row matches only when both the instant and the channel are the same.
     */
    private fun hourMatches(sameStart: (String) -> Boolean, ch: String) =
        { h: AiccMonitoringOperatorHour -> sameStart(h.start) && h.channel == ch }

    // Replaces or inserts the operator's hourly row for the same slot and channel.
    private fun withOperatorHour(
        o: AiccMonitoringOperator,
        sameStart: (String) -> Boolean,
        ch: String,
        row: (AiccMonitoringOperatorHour?) -> AiccMonitoringOperatorHour,
    ) = o.copy(hourly = upsertHour(o.hourly, { it.start }, hourMatches(sameStart, ch), row))

    // Selectors and combiners handed to the hourly series builders.
    private val addLong: (Long, Long) -> Long = { a, b -> a + b }

    private val waitMsOf: (AiccMonitoringWaitRow) -> Long = { it.waitMs }

    private val waitCountOf: (AiccMonitoringWaitRow) -> Long = { it.waitCount.toLong() }

    private val answeredOf: (AiccMonitoringBucket) -> Long = { it.answered.toLong() }

    private val missedOf: (AiccMonitoringBucket) -> Long = { it.missed.toLong() }

    private val queueMembersOf: (AiccMonitoringQueueBucket) -> Long = { it.members.toLong() }

    private val maxLong: (Long, Long) -> Long = { a, b -> maxOf(a, b) }

    private val queueAnsweredOf: (AiccMonitoringQueueBucket) -> Long = { it.answered.toLong() }

    private val queueAbandonedOf: (AiccMonitoringQueueBucket) -> Long = { it.abandoned.toLong() }

    @Serializable
    private data class ConnectorLiveEvent(
        @SerialName("connectorId")
        val connectorId: String,
        @SerialName("waiting")
        val waiting: Int,
        @SerialName("oldestWaitingSince")
        val oldestWaitingSince: String?,
        @SerialName("missedNow")
        val missedNow: Int,
        @SerialName("serving")
        val serving: Int,
    ) {
        /**
         * Rebuilt from the four decoded fields on each read.
         */
        val live: AiccMonitoringLive
            get() = AiccMonitoringLive(
                waiting = waiting,
                oldestWaitingSince = oldestWaitingSince,
                missedNow = missedNow,
                serving = serving,
            )
    }

    /**
     * All three fields are required. applyDelta compares from against the snapshot's version and
     * stamps version on the result.
     */
    @Serializable
    private data class DeltaData(
        @SerialName("from")
        val from: Long,
        @SerialName("version")
        val version: Long,
        @SerialName("events")
        val events: List<DeltaEvent>,
    )

    /**
     * A missing data key becomes JsonNull, which decode treats as absent. Such events change
     * nothing, and a resync event without data gets the reason resync.
     */
    @Serializable
    private data class DeltaEvent(
        val type: String,
        val data: JsonElement = JsonNull,
    )

    @Serializable
    private data class OperatorCallEvent(
        val userId: Long,
        val call: AiccMonitoringCall?,
        val serving: Int,
    )

    /**
     * Per-event outcome: Next hands the updated snapshot to the following event, and Resync stops
     * the delta.
     */
    private sealed interface EventResult {
        data class Next(val snapshot: AiccMonitoringSnapshot) : EventResult
        data class Resync(val reason: String) : EventResult
    }

    // Serializable status event of an operator: user id, status, its timestamp, presence and SIP details.
    @Serializable
    private data class OperatorStatusEvent(
        val userId: Long,
        val status: String,
        val statusAt: String?,
        val presence: AiccMonitoringPresence,
        val sip: AiccMonitoringSip?,
    )

    /**
     * retired and members have no defaults, so a state event missing either fails to decode and
     * leaves the snapshot unchanged.
     */
    @Serializable
    private data class QueueStateEvent(
        @SerialName("queueId") val queueId: String,
        @SerialName("waitingCount") val waitingCount: Int,
        @SerialName("oldestWaitingAt") val oldestWaitingAt: String?,
        @SerialName("syncedAt") val syncedAt: String?,
        @SerialName("retired") val retired: Boolean,
        @SerialName("members") val members: List<AiccMonitoringQueueMember>
    )

    // Live queue figures for one section, convertible to an AiccMonitoringLive.
    @Serializable
    private data class SectionLiveEvent(
        val kind: String,
        val id: String,
        val waiting: Int,
        val oldestWaitingSince: String?,
        val missedNow: Int,
        val serving: Int,
    ) {
        val live: AiccMonitoringLive get() = AiccMonitoringLive(waiting, oldestWaitingSince, missedNow, serving)
    }
}
