/*
 * Turns backoffice status, messenger presence and read-receipt data into display strings and
 * colors. Numeric status ids and presence strings map to caller-supplied labels.
 * backofficeStatusLine joins status, source and presence into one line. The color functions prefer
 * a color sent with the status and otherwise fall back to fixed colors. backofficeReadsCopyText
 * builds a plain-text read/unread report from sortedReaders, the status line and a caller-supplied
 * name resolver.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.messages

import androidx.compose.ui.graphics.Color

import com.norravan.softphone.core.model.matrix.BackofficeLkStatus
import com.norravan.softphone.core.model.matrix.BackofficeMessageReader
import com.norravan.softphone.core.model.matrix.BackofficeMessageReads
import com.norravan.softphone.core.model.matrix.BackofficeMessengerPresence

// --- LK status / messenger presence ---------------------------------------

internal fun backofficeStatusLabel(status: BackofficeLkStatus, labels: BackofficeStatusLabels): String =
    when (status.statusId) {
        // Ids 1–3 use fixed labels. Any other id uses the status's own name, or else statusCustom
        // with "{id}" filled in; for example, id 7 with no name gives the custom template
        // containing "7".
        1 -> labels.statusOnline
        2 -> labels.statusDnd
        3 -> labels.statusOffline
        else -> status.name ?: labels.statusCustom.replace("{id}", status.statusId.toString())
    }

/**
 * Unknown presence strings return null, so backofficeStatusLine adds no presence part for them.
 */
internal fun backofficePresenceLabel(presence: String, labels: BackofficeStatusLabels): String? =
    when (presence) {
        "offline" -> labels.presenceOffline
        "online" -> labels.presenceOnline
        "unavailable" -> labels.presenceUnavailable
        else -> null
    }

internal fun backofficeStatusLine(
    status: BackofficeLkStatus?,
    presence: BackofficeMessengerPresence?,
    labels: BackofficeStatusLabels,
    nowMs: Long,
    capitalized: Boolean = true,
    includeSince: Boolean = true,
): String {
    val parts = mutableListOf<String>()
    if (status != null) {
        // A missing or unparsable since time becomes an empty string, so "{time}" is still
        // replaced, just with nothing.
        val since = parseIsoEpochMs(status.since)?.let { formatActivityTime(it, nowMs) }.orEmpty()
        // With includeSince false only the bare label is added; otherwise the statusSince template
        // gets both placeholders replaced.
        parts.add(
            if (!includeSince) backofficeStatusLabel(status, labels) else labels.statusSince
                .replace("{status}", backofficeStatusLabel(status, labels))
                .replace("{time}", since),
        )
        // Only these two source values add a part; any other source adds nothing.
        when (status.source) {
            "manual" -> parts.add(labels.statusSourceManual)
            "ws_disconnect" -> parts.add(labels.statusSourceWsDisconnect)
        }
    } else {
        parts.add(labels.statusUnknown)
    }
    // With status id 1, source "manual" and presence "online", the parts are statusSince,
    // statusSourceManual and presenceOnline joined by " · ".
    presence?.let { backofficePresenceLabel(it.presence, labels)?.let(parts::add) }
    val line = parts.joinToString(" · ")
    return if (capitalized && line.isNotEmpty()) line.replaceFirstChar { it.uppercase() } else line
}

internal fun backofficeStatusColor(status: BackofficeLkStatus?): Color {
    // A parsable color on the status wins. Otherwise ids 1 and 2 get their own colors, and every
    // other id, including a null status, gets the default.
    status?.color?.let(::parseCssHexColor)?.let { return it }
    return when (status?.statusId) {
        1 -> Color(0xFF27AE60)
        2 -> Color(0xFFEB5757)
        else -> Color(0xFF828282)
    }
}

internal fun backofficePresenceColor(presence: BackofficeMessengerPresence?): Color = when (presence?.presence) {
    "online" -> Color(0xFF27AE60)
    "unavailable" -> Color(0xFFF2C94C)
    else -> Color(0xFFBDBDBD)
}

internal fun parseCssHexColor(value: String): Color? {
    // Accepts the value with or without "#". Three digits are doubled, so "#1a3" becomes "11aa33";
    // any other length returns null.
    val hex = value.trim().removePrefix("#").let { h ->
        when (h.length) {
            3 -> h.map { "$it$it" }.joinToString("")
            6 -> h
            else -> return null
        }
    }
    // Non-hex digits return null. Full opacity is OR-ed into the parsed RGB.
    val rgb = hex.toLongOrNull(16) ?: return null
    return Color(0xFF000000 or rgb)
}

// --- read receipts --------------------------------------------------------

/** Readers newest-first; readers without a parsable read time come last. */
internal fun sortedReaders(readers: List<BackofficeMessageReader>): List<BackofficeMessageReader> =
    readers.sortedByDescending { parseIsoEpochMs(it.readAt) ?: Long.MIN_VALUE }

internal fun backofficeReadsCopyText(
    reads: BackofficeMessageReads,
    nameOf: (userId: String, fallbackName: String?) -> String,
    labels: BackofficeStatusLabels,
    readTitle: String,
    unreadTitle: String,
    nowMs: Long,
): String = buildString {
    append(readTitle).append('\n')
    // Readers appear newest first. A reader with an unparsable read time gets an empty time after
    // the dash.
    sortedReaders(reads.readers).forEach { reader ->
        val time = parseIsoEpochMs(reader.readAt)?.let { formatActivityTime(it, nowMs) }.orEmpty()
        append("${nameOf(reader.userId, reader.name.orEmpty())} — $time").append('\n')
    }
    // The unread section is added only when there are unread users, after a blank line. Each
    // unread line carries the status line with its first letter left as is, and the final trimEnd
    // drops the trailing newline.
    if (reads.unread.isNotEmpty()) {
        append('\n').append(unreadTitle).append('\n')
        reads.unread.forEach { u ->
            append("${nameOf(u.userId, u.name.orEmpty())} — ${backofficeStatusLine(u.statusNow, u.presenceNow, labels, nowMs, capitalized = false)}")
                .append('\n')
        }
    }
}.trimEnd()
