package com.norravan.softphone.core.model.aicc.monitoring

import com.norravan.softphone.core.model.aicc.rooms.AiccChannels

object AiccMonitoringLib {

    /** userId 상담사 행을 update로 바꾼다. 없으면 빈 행에 update를 적용해 끝에 붙인다. */
    private fun withOperator(
        snapshot: AiccMonitoringSnapshot,
        userId: Long,
        update: (AiccMonitoringOperator) -> AiccMonitoringOperator,
    ): AiccMonitoringSnapshot {
        val exists = snapshot.operators.any { it.userId == userId }
        val operators =
            if (exists) {
                snapshot.operators.map { if (it.userId == userId) update(it) else it }
            } else {
                // An unknown operator is created from a blank row and appended at the end. The
                // existing order of operators is kept.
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
        // by the start string, compared as text.
        val idx = rows.indexOfFirst(same)
        return if (idx >= 0) {
            rows.mapIndexed { i, row -> if (i == idx) build(row) else row }
        } else {
            (rows + build(null)).sortedBy(startOf)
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
        val at = epochMillis(e.start) ?: return snapshot
        val dayStart = epochMillis(snapshot.day.start) ?: return snapshot
        val dayEnd = epochMillis(snapshot.day.end) ?: return snapshot
        // The day window is half-open: an event exactly at day.end belongs to the next day and is
        // dropped. An unparseable event or day time also drops the event.
        if (at < dayStart || at >= dayEnd) return snapshot
        // The hour is used only when a new row is created. An existing row keeps its stored hour.
        val hour = hourIn(e.start, snapshot.timezone)
        // Rows match on the parsed instant rather than the raw string, so two spellings of the
        // same moment update one row.
        val sameStart: (String) -> Boolean = { epochMillis(it) == at }
        val bucket: (AiccMonitoringBucket?) -> AiccMonitoringBucket = { old ->
            (old ?: AiccMonitoringBucket(hour = hour, start = e.start)).copy(
                incoming = (old?.incoming ?: 0) + 1,
            )
        }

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
                                            { sameStart(it.start) },
                                            { old ->
                                                (old ?: AiccMonitoringQueueBucket(hour = hour, start = e.start)).copy(
                                                    calls = (old?.calls ?: 0) + 1,
                                                )
                                            },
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
                                // With a null event kind, every section with this id matches.
                                // Otherwise the kind must match too.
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
                val userId = e.id.toLongOrNull()
                val channel = e.channel.orEmpty()
                // An id that does not parse to a positive Long, or a missing channel, leaves the
                // snapshot unchanged.
                if (userId == null || userId <= 0L || channel.isEmpty()) {
                    snapshot
                } else {
                    val row: (AiccMonitoringOperatorHour?) -> AiccMonitoringOperatorHour = { old ->
                        val base =
                            old ?: AiccMonitoringOperatorHour(
                                hour = hour,
                                start = e.start,
                                channel = channel,
                            )
                        val kind = e.kind
                        when {
                            // The row is built even for an unrecognised or null kind, so such an
                            // event still inserts an hour row with no counts.
                            kind == "in" -> base.copy(handledIn = base.handledIn + 1)
                            kind == "out" -> base.copy(handledOut = base.handledOut + 1)
                            kind == "nop" -> base.copy(missed = base.missed + 1)
                            // Dispositions are keyed by the full kind string, prefix included.
                            kind != null && kind.startsWith("disp_") ->
                                base.copy(
                                    dispositions = base.dispositions + (kind to (base.dispositions[kind] ?: 0) + 1),
                                )
                            else -> base
                        }
                    }
                    withOperator(snapshot, userId) { o ->
                        o.copy(
                            hourly =
                                upsertHour(
                                    o.hourly,
                                    { it.start },
                                    { it.channel == channel && sameStart(it.start) },
                                    row,
                                ),
                        )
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
        val out = LongArray(24)
        for (row in rows) {
            // Rows whose hour falls outside 0..23 are dropped from the series.
            if (row.hour in 0..23) out[row.hour] = merge(out[row.hour], value(row))
        }
        return out.toList()
    }

    /** 시간별 평균 대기(초)는 가중 평균 — 대기 합을 표본 수로 나눈다. */
    fun <T : AiccMonitoringWaitRow> waitSeries(rows: List<T>): List<Long> {
        // This is weighted per hour: summed wait divided by summed samples. For one hour with rows
        // of 60000 ms/1 and 0 ms/3, the result is 60000/4 = 15 s, not the 30 s mean of the row
        // averages.
        val ms = hourSeries(rows, { it.waitMs })
        val count = hourSeries(rows, { it.waitCount.toLong() })
        // For example, 90000 ms over 3 samples gives 30 s. An hour with no samples gives 0.
        return ms.mapIndexed { h, total -> waitSecOf(total, count[h]) }
    }

    /** 대기 표본 한 개 몫의 평균(초). 표본이 없으면 0. */
    fun waitSecOf(
        waitMs: Long,
        waitCount: Long,
    ): Long = if (waitCount > 0) jsRound(waitMs.toDouble() / waitCount / 1000) else 0

    /** 전체 가중 평균 대기(초). 표본이 없으면 null. */
    fun avgWaitSecOf(rows: List<AiccMonitoringWaitRow>): Long? {
        val count = rows.sumOf { it.waitCount.toLong() }
        // With no samples at all, the result is null rather than 0.
        return if (count > 0) waitSecOf(rows.sumOf { it.waitMs }, count) else null
    }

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
        // Insertion-ordered, so channels appear in the order they are first seen in hourly.
        val chatByChannel = linkedMapOf<String, Int>()
        for (row in hourly) {
            // Missed counts are not included in calls or sessions.
            val count = row.handledIn + row.handledOut
            if (row.channel == "call") {
                answeredIn += row.handledIn
                answeredOut += row.handledOut
                totalCount += count
                // Milliseconds are truncated to seconds per row before summing, so two call rows
                // of 1500 ms each give 2 s, not 3.
                talkSec += row.talkMs / 1000
            } else {
                chatCount += count
                chatByChannel[row.channel] = (chatByChannel[row.channel] ?: 0) + count
            }
        }
        return AiccOperatorToday(
            calls =
                AiccOperatorCalls(
                    totalCount = totalCount,
                    answeredIn = answeredIn,
                    answeredOut = answeredOut,
                    talkSec = talkSec,
                ),
            sessions = AiccOperatorSessions(totalCount = chatCount, byChannel = chatByChannel),
        )
    }

    /** 채널 → 고정 색. */
    fun channelColor(channel: String): Long = AiccChannels.color(channel)

    /** 채널을 `AiccChannels` 순서로 정렬하는 비교기. 모르는 채널은 뒤로 간다. */
    val byChannel: Comparator<String> =
        compareBy { AiccChannels.ids.indexOf(it).let { i -> if (i < 0) Int.MAX_VALUE else i } }

    /**
     * 시간별 쌓기막대 묶음 — 시간별 두 계열과 시간별·전체 가중 평균 대기(초).
     */
    fun hourCharts(hourly: List<AiccMonitoringBucket>): AiccHourCharts =
        AiccHourCharts(
            incoming = hourSeries(hourly, { it.incoming.toLong() }),
            answered = hourSeries(hourly, { it.answered.toLong() }),
            waitSec = waitSeries(hourly),
            avgWaitSec = avgWaitSecOf(hourly),
        )

}
