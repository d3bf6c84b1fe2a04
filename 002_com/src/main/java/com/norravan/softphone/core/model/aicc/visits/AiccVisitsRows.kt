package com.norravan.softphone.core.model.aicc.visits

/**
 * Key–value rows of a visit card, built from [AiccWidgetVisit] and [AiccVisitRecheck].
 * Nested objects get their keys prefixed (`widget.`, `base.`, `lkUser.`, `resolution.`,
 * `room.`, `thread.`); a missing object gives a single empty row under its prefix.
 */
object AiccVisitsRows {

    // Empty or null → Empty, filled → the text as is.
    private fun show(value: String?): AiccKvValue =
        if (value.isNullOrEmpty()) AiccKvValue.Empty else AiccKvValue.Text(value)

    /**
     * Only null maps to Empty. False still becomes a Flag, so a known "no" stays distinct from a
     * missing value when displayed.
     */
    private fun show(value: Boolean?): AiccKvValue =
        if (value == null) AiccKvValue.Empty else AiccKvValue.Flag(value)

    // Builds a row with an optional label.
    private fun row(key: String, value: AiccKvValue, label: AiccKvLabel? = null): AiccKvRow =
        AiccKvRow(key, value, label = label)

    // Error rows: empty is NORMAL, filled is ERROR.
    private fun errorRow(key: String, value: String?): AiccKvRow {
        val shown = show(value)
        // The tone uses the same emptiness test as show(), so they always agree. A null or empty
        // error renders "—" in NORMAL tone. Any non-empty text, even whitespace, is toned ERROR.
        val tone = if (value.isNullOrEmpty()) AiccKvTone.NORMAL else AiccKvTone.ERROR
        return AiccKvRow(key, shown, tone = tone)
    }

    /** Rows of the visit itself: ids, timestamps, page and client data. */
    fun visitRows(visit: AiccWidgetVisit): List<AiccKvRow> = buildList(14) {
        // The capacity of 14 matches the number of adds below; more rows would only make the list
        // grow. The add order is the display order, and rowsText keeps it line for line.
        add(row("mcnId", show(visit.mcnId)))
        add(row("participantKey", show(visit.participantKey)))
        add(row("connectorId", show(visit.connectorId)))
        // These keys are Russian display text, while the label carries the meaning. Only five rows
        // get a label, and the default rowsText prints the raw key, so these keys appear verbatim.
        add(row("первый заход", show(visit.firstSeenAt), AiccKvLabel.FIRST_SEEN))
        add(row("первое сообщение", show(visit.firstMessageAt), AiccKvLabel.FIRST_MESSAGE))
        add(row("последний заход", show(visit.lastSeenAt), AiccKvLabel.LAST_SEEN))
        // The url, origin and referrer are read through page without a safe call, so page cannot
        // be null here. Only its fields may be empty.
        add(row("страница", show(visit.page.url), AiccKvLabel.PAGE))
        add(row("origin", show(visit.page.origin)))
        add(row("referrer", show(visit.page.referrer)))
        add(row("user agent", show(visit.userAgent)))
        add(row("ip", show(visit.ip)))
        add(row("lkUserId", show(visit.lkUserId)))
        add(row("interactionId", show(visit.interactionId)))
        add(row("traceId", show(visit.traceId)))
    }

    /** Rows of the visit's `widget` object under the `widget` prefix. */
    fun widgetRows(visit: AiccWidgetVisit): List<AiccKvRow> =
        widgetRows("widget", visit.widget)

    /** Rows of a widget object with keys under [prefix]; null gives one empty row. */
    fun widgetRows(prefix: String, widget: AiccVisitWidget?): List<AiccKvRow> =
        if (widget == null) listOf(row(prefix, AiccKvValue.Empty)) else listOf(
            row("$prefix.connectorId", show(widget.connectorId)),
            row("$prefix.name", show(widget.name)),
            row("$prefix.channel", show(widget.channel)),
            row("$prefix.site", show(widget.site)),
            row("$prefix.showcaseId", show(widget.showcaseId)),
            row("$prefix.showcaseName", show(widget.showcaseName)),
        )

    /** Rows of the recheck base; the error row is toned by [errorRow]. */
    fun baseRows(prefix: String, base: AiccVisitBase?): List<AiccKvRow> =
        if (base == null) listOf(row(prefix, AiccKvValue.Empty)) else listOf(
            row("$prefix.checkedAt", show(base.checkedAt)),
            row("$prefix.status", show(base.status)),
            row("$prefix.visitorId", show(base.visitorId)),
            row("$prefix.userId", show(base.userId)),
            row("$prefix.isAnonymous", show(base.isAnonymous)),
            row("$prefix.contragentId", show(base.contragentId)),
            row("$prefix.contragentName", show(base.contragentName)),
            row("$prefix.showcaseId", show(base.showcaseId)),
            row("$prefix.identifiedAt", show(base.identifiedAt)),
            errorRow("$prefix.error", base.error),
        )

    /** Rows of the recheck LK user; null gives one empty row. */
    fun lkUserRows(prefix: String, user: AiccVisitLkUser?): List<AiccKvRow> =
        if (user == null) listOf(row(prefix, AiccKvValue.Empty)) else listOf(
            row("$prefix.userId", show(user.userId)),
            row("$prefix.accountId", show(user.accountId)),
            row("$prefix.contragentId", show(user.contragentId)),
            row("$prefix.fullName", show(user.fullName)),
        )

    /** Rows of the visit resolution; null gives one empty row. */
    fun resolutionRows(prefix: String, resolution: AiccVisitResolution?): List<AiccKvRow> =
        if (resolution == null) listOf(row(prefix, AiccKvValue.Empty)) else listOf(
            row("$prefix.kind", show(resolution.kind)),
            row("$prefix.clientKey", show(resolution.clientKey)),
            row("$prefix.contragentId", show(resolution.contragentId)),
            row("$prefix.name", show(resolution.name)),
            row("$prefix.matchedBy", show(resolution.matchedBy)),
        )

    /** Rows of the visit room; null gives one empty row. */
    fun roomRows(prefix: String, room: AiccVisitRoom?): List<AiccKvRow> =
        if (room == null) listOf(row(prefix, AiccKvValue.Empty)) else listOf(
            row("$prefix.roomId", show(room.roomId)),
            row("$prefix.name", show(room.name)),
            row("$prefix.kind", show(room.kind)),
            row("$prefix.clientKey", show(room.clientKey)),
        )

    /** Rows of the room thread; null gives one empty row. */
    fun threadRows(prefix: String, thread: AiccVisitThread?): List<AiccKvRow> =
        if (thread == null) listOf(row(prefix, AiccKvValue.Empty)) else listOf(
            row("$prefix.rootEventId", show(thread.rootEventId)),
            row("$prefix.name", show(thread.name)),
        )

    /** Route rows: resolution + room + thread. */
    fun routeRows(visit: AiccWidgetVisit): List<AiccKvRow> =
        resolutionRows("resolution", visit.resolution) +
            roomRows("room", visit.room) +
            threadRows("thread", visit.thread)

    /** Recheck rows: base + LK user. */
    fun freshRows(recheck: AiccVisitRecheck): List<AiccKvRow> =
        baseRows("base", recheck.base) + lkUserRows("lkUser", recheck.lkUser)

    /**
     * Rows as text, one `key: value` line per row. [keyOf]/[valueOf] give the
     * key and the value text; by default the raw key and [display].
     */
    fun rowsText(
        rows: List<AiccKvRow>,
        keyOf: (AiccKvRow) -> String = { it.key },
        valueOf: (AiccKvValue) -> String = { it.display() },
    ): String = rows.joinToString("\n") { row -> "${keyOf(row)}: ${valueOf(row.value)}" }
}
