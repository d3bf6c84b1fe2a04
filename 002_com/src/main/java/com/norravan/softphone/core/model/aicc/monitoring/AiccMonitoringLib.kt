package com.norravan.softphone.core.model.aicc.monitoring

import kotlin.time.Instant
import kotlinx.datetime.offsetAt
import kotlinx.datetime.toLocalDateTime
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

object AiccMonitoringLib {
    /** Namespace of the monitoring channel; see [channel]. */
    private const val CHANNEL_NAMESPACE = "ai_contactcenter_monitoring"

    /** Message type of a monitoring delta. */
    const val DELTA_TYPE = "monitoring.delta"

    private const val HOURS = 24
    private const val SECONDS_PER_HOUR = 3600
    private const val MILLIS = 1000L

    private val json = Json {
        ignoreUnknownKeys = true
        // With coercion, a null or unknown enum value for a field that has a default decodes to
        // that default instead of failing.
        coerceInputValues = true
        encodeDefaults = false
    }

    const val CALL = "call"

    /** Orders channel names with `call` first and the rest alphabetically. */
    private val byChannel = Comparator<String> { a, b ->
        when {
            a == b -> 0
            // `a == b` is checked first, so two `call` values compare as equal.
            a == CALL -> -1
            b == CALL -> 1
            else -> a.compareTo(b)
        }
    }

    private val emptyToday = AiccOperatorToday(
        AiccOperatorCalls(0, 0, 0, 0L),
        AiccOperatorSessions(0, emptyMap()),
    )

    /** Busy values that do not count as busy. */
    private val notBusy = setOf("free", "", "unavailable", "unknown", "invalid")

    private const val TALKING = "talking"
    private const val RINGING = "ringing"

    /**
     * Example: account "42" gives "ai_contactcenter_monitoring:42".
     */
    fun channel(accountId: String): String = "$CHANNEL_NAMESPACE:$accountId"

    fun parseSnapshot(element: JsonElement?): AiccMonitoringSnapshot? =
        decode(AiccMonitoringSnapshot.serializer(), element)

    fun isTimezone(tz: String): Boolean = zoneOf(tz) != null

    /**
     * True when the UTC offset of [tz] at [atMs] is a whole number of hours; false for an
     * unknown zone.
     */
    fun wholeHourTimezone(tz: String, atMs: Long): Boolean {
        val zone = zoneOf(tz) ?: return false
        val seconds = zone.offsetAt(Instant.fromEpochMilliseconds(atMs)).totalSeconds
        // Example: +05:30 is 19800 s, and 19800 % 3600 = 1800, so that zone is rejected. -05:00
        // gives -18000 % 3600 = 0, so negative offsets pass.
        return seconds % SECONDS_PER_HOUR == 0
    }

    /**
     * The zone a monitoring screen uses: the user's zone when it is valid, else the
     * device zone; null when that zone is invalid or its offset is not a whole number
     * of hours.
     */
    fun screenTimezone(user: String?, device: String, atMs: Long): String? {
        // An invalid user zone falls back to the device zone, but the device zone is still checked
        // below and can give null.
        val pin = if (user != null && isTimezone(user)) user else device
        return pin.takeIf { isTimezone(it) && wholeHourTimezone(it, atMs) }
    }

    /**
     * Hour 0..23 the ISO instant [iso] falls in, in zone [tz]; 0 when the zone or the
     * instant cannot be read.
     */
    fun hourIn(iso: String, tz: String): Int {
        // A return of 0 here cannot be told apart from a real midnight hour.
        val zone = zoneOf(tz) ?: return 0
        val at = epochMillis(iso) ?: return 0
        return Instant.fromEpochMilliseconds(at).toLocalDateTime(zone).hour
    }

    /**
     * Applies one inbound message to [snapshot]. Skips anything that is not a
     * `monitoring.delta` or is at or below the snapshot's version, and asks for a resync
     * on a version gap (`from > version`) or a `resync` event. Unknown events and events
     * whose data fails to decode leave the snapshot unchanged. Never mutates [snapshot].
     */
    fun applyDelta(snapshot: AiccMonitoringSnapshot, message: JsonElement?): AiccMonitoringDeltaOutcome {
        val row = message as? JsonObject ?: return AiccMonitoringDeltaOutcome.Skip
        // Only a string `type` is read; any other value counts as missing.
        val type = (row["type"] as? JsonPrimitive)?.takeIf { it.isString }?.content
        return applyDelta(snapshot, type, row["data"])
    }

    fun applyDelta(
        snapshot: AiccMonitoringSnapshot,
        type: String?,
        data: JsonElement?,
    ): AiccMonitoringDeltaOutcome {
        if (type != DELTA_TYPE) return AiccMonitoringDeltaOutcome.Skip
        val d = decode(DeltaData.serializer(), data) ?: return AiccMonitoringDeltaOutcome.Skip
        // A delta at or below the current version was already applied, so it is skipped rather
        // than replayed.
        if (d.version <= snapshot.version) return AiccMonitoringDeltaOutcome.Skip
        // The delta only applies cleanly on top of version `from` or earlier; a higher `from`
        // means deltas in between were missed.
        if (d.from > snapshot.version) return AiccMonitoringDeltaOutcome.Resync("gap")
        var current = snapshot
        for (event in d.events) {
            // Events apply in order, each to the result of the one before. A resync from any event
            // drops the whole delta, including changes from earlier events, so the snapshot never
            // holds half of a delta.
            when (val applied = applyEvent(current, event.type, event.data)) {
                is EventResult.Resync -> return AiccMonitoringDeltaOutcome.Resync(applied.reason)
                is EventResult.Next -> current = applied.snapshot
            }
        }
        // The version advances only after every event applied, and it advances even when `events`
        // is empty.
        return AiccMonitoringDeltaOutcome.Apply(current.copy(version = d.version))
    }

    private fun applyEvent(snapshot: AiccMonitoringSnapshot, type: String, data: JsonElement?): EventResult =
        when (type) {
            // An event whose data fails to decode leaves the snapshot unchanged.
            "queue.state" -> {
                val e = decode(QueueStateEvent.serializer(), data)
                if (e != null) applyQueueState(snapshot, e) else EventResult.Next(snapshot)
            }
            "operator.call" -> {
                val e = decode(OperatorCallEvent.serializer(), data)
                if (e != null) EventResult.Next(
                    withOperator(snapshot, e.userId) { op ->
                        op.copy(
                            busy = if (e.active) "call" else op.busy,
                            busySinceAt = e.activeSinceAt ?: op.busySinceAt,
                            busyDurationSec = e.busyDurationSec ?: op.busyDurationSec,
                            calls = if (e.active) {
                                // An active call is upserted by `callId`: an existing entry keeps
                                // its direction and only gets a new status, while an unknown id is
                                // appended.
                                if (op.calls.any { it.callId == e.callId }) {
                                    op.calls.map {
                                        if (it.callId == e.callId) {
                                            it.copy(status = e.callStatus, activeSinceAt = e.activeSinceAt ?: it.activeSinceAt)
                                        } else {
                                            it
                                        }
                                    }
                                } else {
                                    op.calls + RtCall(e.callId, direction = e.direction, status = e.callStatus, activeSinceAt = e.activeSinceAt)
                                }
                            } else {
                                // An inactive call is removed from `calls`, but `busy` keeps its
                                // value until an `operator.status` event changes it.
                                op.calls.filter { it.callId != e.callId }
                            },
                        )
                    },
                ) else EventResult.Next(snapshot)
            }
            "bucket" -> decode(BucketEvent.serializer(), data)?.let { EventResult.Next(applyBucket(snapshot, it)) } ?: EventResult.Next(snapshot)
            "operator.status" -> {
                val e = decode(OperatorStatusEvent.serializer(), data)
                if (e != null) EventResult.Next(
                    withOperator(snapshot, e.userId) { op ->
                        op.copy(
                            presence = AiccMonitoringPresence(e.online, e.changedAt ?: op.presence?.changedAt),
                            busy = e.busy,
                            busySinceAt = e.activeSinceAt ?: op.busySinceAt,
                            busyDurationSec = e.busyDurationSec ?: op.busyDurationSec,
                            agentModel = e.agentModel ?: op.agentModel,
                            pausedReason = e.pausedReason ?: op.pausedReason,
                            readyAt = e.readyAt ?: op.readyAt,
                        )
                    },
                ) else EventResult.Next(snapshot)
            }
            "connector.live" -> {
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
        // A retired queue is removed even when it is not in the snapshot, so this never asks for a
        // resync.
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
        // A live update for an unknown queue cannot be merged, because the other queue fields only
        // come from a full snapshot.
        if (snapshot.queues.none { it.id == e.queueId }) return EventResult.Resync("queue")
        return EventResult.Next(
            snapshot.copy(
                queues = snapshot.queues.map { q ->
                    if (q.id == e.queueId) {
                        // `members` and `oldestWaitingAt` are replaced outright, so a null in the
                        // event clears the old value.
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
        val reason = ((data as? JsonObject)?.get("reason") as? JsonPrimitive)?.takeIf { it.isString }?.content
        // A non-string `reason` is read as missing and also gives "resync".
        return if (reason.isNullOrEmpty()) "resync" else reason
    }

    private fun blankOperator(userId: Long): AiccMonitoringOperator =
        AiccMonitoringOperator(userId, null, "unknown", null, AiccMonitoringPresence(false, null), null, null, 0, emptyList())
}
