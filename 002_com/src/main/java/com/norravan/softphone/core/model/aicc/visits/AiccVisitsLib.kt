package com.norravan.softphone.core.model.aicc.visits

import com.norravan.softphone.core.model.aicc.AiccServerMsg
import com.norravan.softphone.core.model.aicc.AiccServerMsgs
import com.norravan.softphone.core.model.aicc.rooms.AiccChannels
import kotlin.time.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

/**
 * Stateless helpers for the visits screen: turning a widget visit's timestamps + bound room into
 * the funnel the inspector shows, filtering, the room link, and the formatters.
 */
public object AiccVisitsLib {

    /** Visits per fetched page. */
    public const val VISITS_LIMIT: Int = 100

    /**
     * How long a visit that wrote but has no room stays waiting before it counts as missed.
     */
    public const val ROOM_WAIT_MS: Long = 120_000L

    public const val EMPTY: String = "—"

    /** Event types that mean a visit may have changed state. */
    private val visitEvents: Set<String> = setOf(
        "widget.visit",
        "room.opened",
        "room.identified",
        "room.linked",
        "room.bound",
        "room.moved",
    )

    /** Connector channel of website widgets. */
    private const val WIDGET_CHANNEL = "widget"

    public fun changesVisits(eventType: String): Boolean = eventType in visitEvents

    // ── URL form helpers ────────────────────────────────────────────────────────

    /**
     * Normalise a UUID query param: a value that is not a UUID is treated as unset.
     */
    private val uuid = Regex("^[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}$", RegexOption.IGNORE_CASE)

    public fun uuidParam(value: String?): String? {
        // The trimmed value is what gets returned. A blank or padded non-UUID becomes null.
        val v = value?.trim() ?: return null
        return if (uuid.matches(v)) v else null
    }

    // ── Summary ─────────────────────────────────────────────────────────────────

    /**
     * The table's summary cell. Prefers the [summaryMsg] rendered in the inspector's language;
     * otherwise (no message, or it renders empty) the pre-rendered [summary] as-is.
     */
    public fun summaryText(
        summary: String,
        summaryMsg: AiccServerMsg?,
        language: String,
        template: (String) -> String,
    ): String {
        // A message that renders to an empty string falls back to summary, just as a missing one
        // does.
        val rendered = summaryMsg?.let { AiccServerMsgs.render(it, language, template) }
        if (!rendered.isNullOrEmpty()) return rendered
        return summary
    }

    // ── Verdict ─────────────────────────────────────────────────────────────────

    /** Customer verdict from the resolution outcome the backend stamped on. Null base ≡ not checked. */
    public fun visitStatus(base: AiccVisitBase?): AiccVisitStatus = when (base?.status) {
        "known" -> AiccVisitStatus.FOUND
        "anonymous" -> AiccVisitStatus.ANONYMOUS
        "not_found" -> AiccVisitStatus.NOT_FOUND
        "unavailable" -> AiccVisitStatus.UNAVAILABLE
        else -> AiccVisitStatus.NOT_CHECKED
    }

    /** The status cell's tone. */
    public fun statusTone(status: AiccVisitStatus): AiccVisitTone = when (status) {
        AiccVisitStatus.FOUND -> AiccVisitTone.OK
        AiccVisitStatus.ANONYMOUS -> AiccVisitTone.ACCENT
        AiccVisitStatus.NOT_FOUND -> AiccVisitTone.NEUTRAL
        AiccVisitStatus.UNAVAILABLE -> AiccVisitTone.DANGER
        AiccVisitStatus.NOT_CHECKED -> AiccVisitTone.NEUTRAL
    }

    // ── Filter parsing (an unknown value falls back to ALL) ──

    public fun parseStatusFilter(value: String): AiccVisitStatusFilter =
        AiccVisitStatusFilter.entries.firstOrNull { it.wire == value } ?: AiccVisitStatusFilter.ALL

    public fun parseStageFilter(value: String): AiccVisitStageFilter =
        AiccVisitStageFilter.entries.firstOrNull { it.wire == value } ?: AiccVisitStageFilter.ALL

    // ── Contragent resolution ────────────────────────────────────────────────────

    /**
     * The contragent a visit belongs to, taken from the first source present:
     * base > resolution > lkUser.
     */
    public fun visitContragent(visit: AiccWidgetVisit): AiccVisitContragent = AiccVisitContragent(
        id = visit.base?.contragentId ?: visit.resolution?.contragentId ?: visit.lkUser?.contragentId,
        name = visit.base?.contragentName ?: visit.resolution?.name,
    )

    // ── Room label ────────────────────────────────────────────────────────────────

    /**
     * The journey room badge, by the kind of room the visit is bound to. Only a showcase room
     * carries the thread name.
     */
    public fun roomLabel(visit: AiccWidgetVisit): AiccVisitRoomLabel? {
        val room = visit.room ?: return null
        // An empty room name is treated as absent. Only OTHER rooms then fall back to the raw
        // roomId.
        val roomName = room.name?.takeIf { it.isNotEmpty() }
        return when (room.kind) {
            "showcase" -> AiccVisitRoomLabel(AiccVisitRoomKind.SHOWCASE, roomName, visit.thread?.name, false)
            "own" -> AiccVisitRoomLabel(AiccVisitRoomKind.OWN, roomName, null, true)
            "contragent" -> AiccVisitRoomLabel(AiccVisitRoomKind.CONTRAGENT, roomName, null, false)
            else -> AiccVisitRoomLabel(AiccVisitRoomKind.OTHER, roomName ?: room.roomId, null, false)
        }
    }

    // ── Funnel — derived from backend-authoritative timestamps ──────────────────

    /**
     * The visit's position in the customer funnel, driven by which timestamps are set
     * (`firstSeenAt`, `firstMessageAt`) and whether a room is bound (`room`). One value gives
     * both the journey steps and the stage.
     */
    public fun visitJourney(visit: AiccWidgetVisit, nowMs: Long): AiccVisitJourney {
        val opened = AiccVisitStep(
            AiccVisitStepKind.OPENED_WIDGET,
            visit.firstSeenAt.takeIf { it.isNotEmpty() },
        )
        val wroteIso = visit.firstMessageAt?.takeIf { it.isNotEmpty() }
        // A null or empty first-message time ends the journey at two steps with stage OPENED and
        // the flag false. Any interaction id or bound room is then ignored.
        if (wroteIso == null) {
            return AiccVisitJourney(
                AiccVisitStage.OPENED,
                false,
                listOf(opened, AiccVisitStep(AiccVisitStepKind.DID_NOT_WRITE)),
            )
        }
        // A session step appears once the visit has an interaction id.
        val steps = mutableListOf(opened, AiccVisitStep(AiccVisitStepKind.WROTE_FIRST, wroteIso))
        // The optional session step sits between WROTE_FIRST and the final room, creating or
        // missed step, so that step is always last.
        if (!visit.interactionId.isNullOrEmpty()) steps += AiccVisitStep(AiccVisitStepKind.SESSION_OPEN)
        val room = roomLabel(visit)
        if (room != null) {
            steps += AiccVisitStep(AiccVisitStepKind.ROOM, room = room)
            // A bound room decides the stage on its own, whatever time has passed. The flag is
            // taken from the room label, not from the timestamps.
            return AiccVisitJourney(AiccVisitStage.ROOM, room.problem, steps)
        }
        // No room yet: still creating until ROOM_WAIT_MS after the first message, then missed.
        val wroteAtMs = AiccChannels.epochMillis(wroteIso)
        // A first-message time that fails to parse never counts as missed, so such a visit stays
        // WAITING. Example: written at 10:00:00 and now 10:02:00 gives 120000 ms, which is at
        // least ROOM_WAIT_MS, so it is missed; at 10:01:59.999 it is still waiting. A negative
        // gap, where now is before the message, also stays waiting.
        val missed = wroteAtMs != null && nowMs - wroteAtMs >= ROOM_WAIT_MS
        steps += AiccVisitStep(if (missed) AiccVisitStepKind.MISSED else AiccVisitStepKind.CREATING_ROOM)
        return AiccVisitJourney(if (missed) AiccVisitStage.MISSED else AiccVisitStage.WAITING, missed, steps)
    }

    /**
     * Open-room link on the rooms page. The `thread` param is only added when the visit has a thread.
     */
    public fun roomHref(visit: AiccWidgetVisit): String? {
        val room = visit.room ?: return null
        val thread = visit.thread
        val params = buildString {
            // Both ids are URL-encoded, so reserved characters cannot break the query string.
            append("room=").append(AiccUrlForm.encode(room.roomId))
            if (thread != null) append("&thread=").append(AiccUrlForm.encode(thread.rootEventId))
        }
        return "/rooms-v2?$params"
    }

    // ── Connector / widget identification ───────────────────────────────────────

    /**
     * The connector's human identity + grouping keys for the visit table's Виджет cell, from the
     * server-resolved [AiccWidgetVisit.widget]. Without a widget, the raw `connectorId` (or [EMPTY])
     * is the name with empty keys.
     */
    public fun widgetLabel(visit: AiccWidgetVisit): AiccVisitWidgetLabel {
        // With no resolved widget, the site and channel keys stay null and the name is the raw
        // connectorId or EMPTY.
        val connector = visit.widget ?: return AiccVisitWidgetLabel(visit.connectorId ?: EMPTY, null, null)
        return AiccVisitWidgetLabel(
            connector.name ?: connector.connectorId,
            connector.site,
            connector.channel,
        )
    }

    /**
     * The connector filter's options — one per connector that actually produced a visit in
     * [visits], by human name.
     */
    public fun widgetOptions(visits: List<AiccWidgetVisit>): List<AiccWidgetChoice> =
        visits
            .mapNotNull { v ->
                val id = v.widget?.connectorId ?: v.connectorId
                // A visit with no connector id from either source gives no option. For a repeated
                // id, distinctBy keeps the label of the first visit seen.
                if (id.isNullOrEmpty()) null else id to widgetLabel(v).name
            }
            .distinctBy { it.first }
            .map { AiccWidgetChoice(it.first, it.second) }
            .sortedWith(ChoiceComparator)

    /**
     * «Поиск по разделам» facet options — every connector of the `widget` channel. [visits] are
     * merged in so a visit whose connector is absent from [connectors] is still filterable.
     * The wire `value` is the `connectorId` the filter matches. Sorted by label.
     */
    public fun widgetChoices(
        connectors: List<AiccVisitConnector>,
        visits: List<AiccWidgetVisit>,
    ): List<AiccWidgetChoice> {
        val out = LinkedHashMap<String, String>() // connectorId → label
        for (c in connectors) {
            // Connectors from other channels are skipped, and an empty name falls back to the id.
            // A later connector with the same id overwrites the earlier label.
            if (c.channel == WIDGET_CHANNEL) out[c.id] = c.name.ifEmpty { c.id }
        }
        for (choice in widgetOptions(visits)) {
            // A label from the connector list wins over one derived from a visit. Visits only add
            // ids the list lacks.
            if (choice.value !in out) out[choice.value] = choice.label
        }
        return out.map { AiccWidgetChoice(it.key, it.value) }.sortedWith(ChoiceComparator)
    }

    // ── Filtering (page-scoped) ───

    /**
     * Apply the chosen status / widget / stage filters plus the free-text search to a page of
     * visits, client-side. [widget] is the single-select connector facet — an exact `connectorId`
     * match (null = all). `q` matches identity, channel-context and human labels, case-insensitively.
     */
    public fun applyFilter(
        visits: List<AiccWidgetVisit>,
        status: AiccVisitStatusFilter,
        q: String,
        widget: String?,
        stage: AiccVisitStageFilter,
        nowMs: Long,
    ): List<AiccWidgetVisit> {
        val needle = q.trim().lowercase()
        return visits.filter { v ->
            if (status.status != null && visitStatus(v.base) != status.status) return@filter false
            // This is the same widget-then-visit connector key that widgetOptions uses, so every
            // offered option value can match a row.
            if (widget != null && (v.widget?.connectorId ?: v.connectorId) != widget) return@filter false
            // The stage filter rebuilds the journey with the same nowMs the caller passes. WAITING
            // and MISSED rows therefore move between filters as time passes, unless nowMs is held
            // fixed.
            if (stage.stage != null && visitJourney(v, nowMs).stage != stage.stage) return@filter false
            // A query that is blank after trimming matches every row that passed the other
            // filters.
            if (needle.isEmpty()) return@filter true
            // Joining with newlines keeps a needle from matching across the end of one field and
            // the start of the next, unless the needle itself contains a newline.
            haystack(v).contains(needle)
        }
    }

    /**
     * Append a fetched page to the loaded set, dropping rows whose id is already in [head].
     */
    public fun mergeVisits(head: List<AiccWidgetVisit>, older: List<AiccWidgetVisit>): List<AiccWidgetVisit> {
        // Only ids already in head are dropped. Repeated ids inside older itself are all kept.
        val seen = head.map { it.id }.toHashSet()
        return head + older.filter { it.id !in seen }
    }

    private fun haystack(v: AiccWidgetVisit): String {
        val contragent = visitContragent(v)
        return listOf(
            v.mcnId,
            v.participantKey,
            contragent.id,
            contragent.name,
            v.base?.contragentId,
            v.base?.contragentName,
            v.resolution?.name,
            v.resolution?.clientKey,
            v.lkUser?.fullName,
            v.lkUser?.contragentId,
            v.room?.name,
            v.thread?.name,
            v.widget?.name,
            v.widget?.site,
        ).filter { !it.isNullOrEmpty() }
            .joinToString("\n")
            .lowercase()
    }

    // ── Formatters (injectable time zone) ─────

    public fun formatTime(
        iso: String,
        timeZone: TimeZone = TimeZone.currentSystemDefault(),
    ): String {
        // An unparseable ISO string is shown unchanged rather than failing.
        val millis = AiccChannels.epochMillis(iso) ?: return iso
        val d = Instant.fromEpochMilliseconds(millis).toLocalDateTime(timeZone)
        // There is no year in the output. Example: 5 March at 09:07:02 local time renders as
        // "05.03, 09:07:02".
        return "${pad(d.dayOfMonth)}.${pad(d.monthNumber)}, ${pad(d.hour)}:${pad(d.minute)}:${pad(d.second)}"
    }

    /** Clock-only `HH:MM:SS`, host timezone by default. */
    public fun clockOf(
        iso: String,
        timeZone: TimeZone = TimeZone.currentSystemDefault(),
    ): String {
        val millis = AiccChannels.epochMillis(iso) ?: return iso
        val d = Instant.fromEpochMilliseconds(millis).toLocalDateTime(timeZone)
        return "${pad(d.hour)}:${pad(d.minute)}:${pad(d.second)}"
    }

    /**
     * `HH:MM:SS` for a raw epoch-millis instant, unlike the ISO strings [clockOf] parses.
     */
    public fun clockOfMillis(
        millis: Long,
        timeZone: TimeZone = TimeZone.currentSystemDefault(),
    ): String {
        val d = Instant.fromEpochMilliseconds(millis).toLocalDateTime(timeZone)
        return "${pad(d.hour)}:${pad(d.minute)}:${pad(d.second)}"
    }

    /**
     * Case-insensitive label order with `ё` folded onto `е`; ties are broken by comparing the raw
     * labels, so the ordering is deterministic.
     */
    public fun compareLabels(a: String, b: String): Int {
        // Example: "Ёлка" and "елка" fold to the same key, so the raw comparison decides the
        // order. 'Ё' (U+0401) sorts before 'е', so "Ёлка" comes first.
        val la = a.lowercase().replace('ё', 'е')
        val lb = b.lowercase().replace('ё', 'е')
        val primary = la.compareTo(lb)
        return if (primary != 0) primary else a.compareTo(b)
    }

    private object ChoiceComparator : Comparator<AiccWidgetChoice> {
        override fun compare(a: AiccWidgetChoice, b: AiccWidgetChoice): Int = compareLabels(a.label, b.label)
    }

    /**
     * This zero-pads to two digits, so 7 becomes "07" and 12 stays "12".
     */
    private fun pad(n: Int): String = n.toString().padStart(2, '0')
}
