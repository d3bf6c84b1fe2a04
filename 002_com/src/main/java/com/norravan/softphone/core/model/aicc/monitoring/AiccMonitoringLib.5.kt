package com.norravan.softphone.core.model.aicc.monitoring

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

object AiccMonitoringLib {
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
     * A null event counter keeps the old value, or 0 if there is no old bucket. With old entered=5
     * and an event carrying only answered=3, the result has entered=5 and answered=3. start always
     * comes from the event.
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

    /**
     * Queue buckets match on slot start alone, decided by the caller's sameStart.
     */
    private fun queueMatches(sameStart: (String) -> Boolean) =
        { b: AiccMonitoringQueueBucket -> sameStart(b.start) }

    /**
     * Channel comes from ch, not from e.channel. Each counter falls back from the event to the old
     * row, then to zero.
     */
    private fun mergeOperatorHour(e: BucketEvent, hour: Int, ch: String, old: AiccMonitoringOperatorHour?) =
        AiccMonitoringOperatorHour(
            start = e.start, hour = hour, channel = ch,
            handledIn = e.handledIn ?: (old?.handledIn ?: 0),
            handledOut = e.handledOut ?: (old?.handledOut ?: 0),
            talkMs = e.talkMs ?: (old?.talkMs ?: 0L),
        )

    /**
     * A row matches only if both its slot and its channel match, so one slot can hold a separate
     * row per channel.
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
    /**
     * Int counts are widened to Long so that sums over many buckets cannot overflow Int.
     */
    private val waitCountOf: (AiccMonitoringWaitRow) -> Long = { it.waitCount.toLong() }
    private val answeredOf: (AiccMonitoringBucket) -> Long = { it.answered.toLong() }
    private val missedOf: (AiccMonitoringBucket) -> Long = { it.missed.toLong() }
    private val queueMembersOf: (AiccMonitoringQueueBucket) -> Long = { it.members.toLong() }
    /**
     * Takes the larger value instead of adding, for series where a sum would make no sense.
     */
    private val maxLong: (Long, Long) -> Long = { a, b -> maxOf(a, b) }
    private val queueAnsweredOf: (AiccMonitoringQueueBucket) -> Long = { it.answered.toLong() }
    private val queueAbandonedOf: (AiccMonitoringQueueBucket) -> Long = { it.abandoned.toLong() }
}
