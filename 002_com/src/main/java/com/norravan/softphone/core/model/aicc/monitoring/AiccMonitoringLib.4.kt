package com.norravan.softphone.core.model.aicc.monitoring

import com.norravan.softphone.core.model.aicc.chat.RuNameOrder
import kotlinx.datetime.TimeZone
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlin.math.floor
import kotlin.time.ExperimentalTime
import kotlin.time.Instant

@OptIn(ExperimentalTime::class)
object AiccMonitoringLib {

    /**
     * Unknown keys are ignored so extra fields in the payload do not fail decoding.
     */
    private val json = Json { ignoreUnknownKeys = true }

    /**
     * One sub-section in full — the reps in it, each connector's hourly series, each
     * queue's live members and hourly KPIs. Null when [ref] matches no section.
     */
    fun sectionDetail(snapshot: AiccMonitoringSnapshot, ref: AiccSectionRef): AiccSectionDetail? {
        val section = sectionOf(snapshot, ref) ?: return null
        // On a duplicate userId the last operator wins, since associateBy keeps the last entry.
        val opsByUser = snapshot.operators.associateBy { it.userId }

        // Ids with no matching operator are dropped, and card order follows section.operatorIds.
        val operators = section.operatorIds.mapNotNull { opsByUser[it]?.let(::operatorCard) }

        val connectorsById = snapshot.connectors.associateBy { it.id }
        // Queue ids missing from the snapshot are skipped rather than failing the whole section.
        val queues = section.queueIds.mapNotNull { id ->
            val q = snapshot.queues.firstOrNull { it.id == id } ?: return@mapNotNull null
            // Schedule stays null when the queue has no connector or its connector is absent from
            // the snapshot.
            val schedule = q.connectorId?.let { connectorsById[it]?.schedule }
            AiccQueueDetail(
                id = q.id,
                name = q.name,
                number = q.number,
                connectorId = q.connectorId,
                schedule = schedule,
                waitingNow = q.waitingCount,
                members = q.members.map { m ->
                    memberCard(m, m.userId?.let(opsByUser::get))
                },
                charts = AiccQueueCharts(
                    offered = hourSeries(q.hourly, { it.offered }) { a, b -> a + b },
                    answered = hourSeries(q.hourly, { it.answered }),
                    queueWaitSec = hourSeries(q.hourly, { it.queueWaitSec }),
                    avgWaitSec = waitSeries(q.hourly),
                    summaryAvgWaitSec = avgWaitSecOf(q.hourly),
                ),
            )
        }

        // Voice connectors are left out; the rest sort by channel, then by name.
        val connectors = section.connectorIds
            .mapNotNull { connectorsById[it]?.takeIf { c -> c.channel != "call" } }
            .sortedWith(compareBy(byChannel) { it.channel }.thenBy(RuNameOrder) { it.name })
            .map { c ->
                AiccConnectorDetail(
                    id = c.id,
                    name = c.name,
                    channel = c.channel,
                    schedule = c.schedule,
                    live = c.live,
                    counters = countersOf(c.hourly),
                    charts = hourCharts(c.hourly),
                )
            }

        // Channel list is the union of stripe keys across operators and queue members, so a
        // channel appears only if some card in the section carries a stripe for it.
        val channels = (operators + queues.flatMap { it.members })
            .let { all ->
                buildList {
                    all.forEach { card -> card.stripes.forEach { add(it.key) } }
                }
            }.distinct().sortedWith(byChannel)

        return AiccSectionDetail(
            section = section,
            counters = countersOf(section.hourly),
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
        try {
            Instant.parse(it).toEpochMilliseconds()
        } catch (_: IllegalArgumentException) {
            null
        }
    }

    /**
     * An unrecognised zone id gives null instead of throwing.
     */
    private fun zoneOf(tz: String): TimeZone? = try {
        TimeZone.of(tz)
    } catch (_: IllegalArgumentException) {
        null
    }

    /**
     * An explicit JSON null counts as absent, and malformed input gives null instead of throwing.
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
}
