package com.norravan.softphone.core.model.aicc.visits

/**
 * Flat CSV export of visits with a fixed column set and order. Cells get a leading `'` when they
 * start with a formula trigger and are quoted when they contain commas, quotes or line breaks.
 * [nowMs] drives the exported `stage` column.
 */
object AiccVisitsExport {
    /** Export columns, in order. */
    val header: List<String> = listOf(
        "lastSeenAt", "firstSeenAt", "firstMessageAt", "widget", "site", "channel", "stage",
        "mcnId", "baseStatus", "contragentId", "contragentName", "summary", "roomId", "roomKind",
        "interactionId", "traceId",
    )

    /**
     * Rows follow the order of `visits`. An empty list still yields the header line.
     */
    fun csv(visits: List<AiccWidgetVisit>, nowMs: Long): String {
        val lines = ArrayList<String>(visits.size + 1)
        lines += header.joinToString(",") { cell(it) }
        for (v in visits) lines += rowOf(v, nowMs).joinToString(",") { cell(it) }
        // Records are joined with CRLF as RFC 4180 specifies. There is no trailing line break
        // after the last row.
        return lines.joinToString("\r\n")
    }

    private fun rowOf(v: AiccWidgetVisit, nowMs: Long): List<String?> {
        val widget = AiccVisitsLib.widgetLabel(v)
        val contragent = AiccVisitsLib.visitContragent(v)
        // Stage depends on `nowMs`, so exporting the same visits at different times can give
        // different stages.
        val stage = AiccVisitsLib.visitJourney(v, nowMs).stage
        return listOf(
            v.lastSeenAt, v.firstSeenAt, v.firstMessageAt,
            widget.name, widget.site, widget.channel,
            stageWire(stage), v.mcnId, statusWire(AiccVisitsLib.visitStatus(v.base)),
            contragent.id, contragent.name, v.summary,
            v.room?.roomId, v.room?.kind,
            v.interactionId, v.traceId,
        )
    }

    /**
     * This `when` has no else, so a new stage value fails to compile until it gets a wire name.
     */
    private fun stageWire(s: AiccVisitStage): String = when (s) {
        AiccVisitStage.OPENED -> "opened"
        AiccVisitStage.WAITING -> "waiting"
        AiccVisitStage.MISSED -> "missed"
        AiccVisitStage.ROOM -> "room"
    }

    private fun statusWire(s: AiccVisitStatus): String = when (s) {
        AiccVisitStatus.FOUND -> "found"
        AiccVisitStatus.ANONYMOUS -> "anonymous"
        AiccVisitStatus.NOT_FOUND -> "not_found"
        AiccVisitStatus.UNAVAILABLE -> "unavailable"
        AiccVisitStatus.NOT_CHECKED -> "not_checked"
    }

    /** A leading `'` if the value starts with a formula trigger, then CSV quoting when needed. */
    fun cell(v: String?): String {
        // A null field exports as an empty cell.
        val s = v ?: ""
        // The guard runs before quoting, so the added `'` ends up inside the quotes. For example,
        // `=1,2` becomes `"'=1,2"`.
        val guarded = if (s.isNotEmpty() && s[0] in FORMULA_STARTS) "'$s" else s
        val needsQuote = guarded.any { it == ',' || it == '"' || it == '\n' || it == '\r' }
        // Embedded quotes are doubled, so `a"b` becomes `"a""b"`.
        return if (!needsQuote) guarded else "\"" + guarded.replace("\"", "\"\"") + "\""
    }

    private const val FORMULA_STARTS = "=+-@\t\r"
}
