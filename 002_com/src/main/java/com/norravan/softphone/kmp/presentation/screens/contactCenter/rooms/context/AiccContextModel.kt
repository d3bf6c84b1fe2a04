package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import com.norravan.softphone.core.model.aicc.AiccFailure
import com.norravan.softphone.core.model.aicc.chat.AiccChatFailure
import com.norravan.softphone.core.model.aicc.rooms.AiccAccountServiceType
import com.norravan.softphone.core.model.aicc.rooms.AiccChannels
import com.norravan.softphone.core.model.aicc.rooms.AiccContractsFormat
import com.norravan.softphone.core.model.aicc.rooms.AiccDialogStatus
import com.norravan.softphone.core.model.aicc.rooms.AiccRoom
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomMember
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomThreads
import com.norravan.softphone.core.model.aicc.rooms.AiccSessionEventLine
import com.norravan.softphone.kmp.presentation.screens.contactCenter.AiccServerDict
import kotlin.time.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

// Pure presentation derivations for the AICC context panel.

/** Wire failure as `(detail, httpCode, reason)`; the detail is dropped when blank or a
 *  repeat of the reason's key. */
internal fun aiccFailureText(failure: AiccFailure): AiccFailureText {
    val reason = failure.reasonMsg
    val detail = failure.reason?.trim()
        ?.takeIf { it.isNotEmpty() && it != reason?.key }
    return AiccFailureText(reason = detail, httpCode = failure.httpCode, msg = reason)
}

/** A session-audit event line's human wording: its server `msg` from the dictionary,
 *  else its server-issued `text`. */
internal fun aiccEventText(line: AiccSessionEventLine, dict: AiccServerDict): String =
    dict.text(line.msg) ?: line.text

/** A chat failure as `(detail, httpCode, reason)`: a Matrix failure gives its trimmed reason
 *  and HTTP code, a bridge failure maps as a wire failure, a mention-seat failure unwraps
 *  to its cause. */
internal fun aiccChatFailureText(failure: AiccChatFailure): AiccFailureText = when (failure) {
    AiccChatFailure.NotConnected -> AiccFailureText(reason = null, httpCode = null)
    is AiccChatFailure.Matrix -> AiccFailureText(
        reason = failure.reason?.trim()?.takeIf { it.isNotEmpty() },
        httpCode = failure.httpCode,
    )

    is AiccChatFailure.Bridge -> aiccFailureText(failure.failure)
    is AiccChatFailure.MentionSeat -> aiccChatFailureText(failure.cause)
}

/** Whether a dialog status is live: every status but CLOSED. */
internal fun aiccDialogIsLive(status: AiccDialogStatus): Boolean = status != AiccDialogStatus.CLOSED

/** A dialog's moment as local `DD.MM, HH:MM`; the raw ISO string when it cannot be parsed. */
internal fun aiccDialogMoment(iso: String, timeZone: TimeZone = TimeZone.currentSystemDefault()): String {
    val epochMillis = AiccChannels.epochMillis(iso) ?: return iso
    val local = Instant.fromEpochMilliseconds(epochMillis).toLocalDateTime(timeZone)
    return "${local.dayOfMonth.pad()}.${local.monthNumber.pad()}, ${local.hour.pad()}:${local.minute.pad()}"
}

/** The local `HH:MM` clock time of an epoch-millis instant. */
internal fun aiccClockTime(millis: Long, timeZone: TimeZone = TimeZone.currentSystemDefault()): String {
    val local = Instant.fromEpochMilliseconds(millis).toLocalDateTime(timeZone)

    return "${local.hour.pad()}:${local.minute.pad()}"
}

/** `5` for a whole count of hours, `1.5` otherwise — decimal dot, never a localized
 *  separator (the value is data, not prose). */
internal fun aiccHoursText(hours: Double): String =
    if (hours.isFinite() && hours % 1.0 == 0.0) hours.toLong().toString() else hours.toString()

/** A `#rgb` or `#rrggbb` hex color as an opaque ARGB value; null when it cannot be parsed. */
internal fun aiccStatusColorValue(hex: String): Long? {
    val digits = hex.trim().removePrefix("#")
    val rgb = when (digits.length) {
        3 -> digits.map { "$it$it" }.joinToString("")
        6 -> digits
        else -> return null
    }.toLongOrNull(16) ?: return null
    // Forces full alpha: "#f80" expands to "ff8800" and becomes 0xFFFF8800.
    return 0xFF00_0000L or rgb
}

/**
 * Two-digit zero padding: 7 gives "07"; larger values are left as they are.
 */
private fun Int.pad(): String = toString().padStart(2, '0')

/** Initial open set per account: an explicit open set wins; otherwise everything is open
 *  when the account renders at most 50 lines unfolded, else nothing. */
internal fun aiccOpenServiceTypes(types: List<AiccAccountServiceType>, opened: Set<Long>?): Set<Long> = when {
    // An explicit set wins even when it is empty.
    opened != null -> opened
    // At exactly 50 unfolded lines every type still starts open.
    AiccContractsFormat.unfoldedLines(types) <= 50 -> types.mapTo(mutableSetOf()) { it.id }
    else -> emptySet()
}

/** Whether every service type of a non-empty account is open. */
internal fun aiccAllServiceTypesOpen(types: List<AiccAccountServiceType>, open: Set<Long>): Boolean =
    types.isNotEmpty() && types.all { it.id in open }

/** The open set after flipping one service type's membership. */
internal fun aiccToggledServiceType(open: Set<Long>, id: Long): Set<Long> =
    if (id in open) open - id else open + id

/** An account's open flag: the stored fold's flag while it was recorded for the same unfolded
 *  default, otherwise the default itself. */
internal fun aiccAccountOpen(fold: AiccAccountFold?, unfolded: Boolean): Boolean =
    fold?.takeIf { it.unfolded == unfolded }?.open ?: unfolded

/** The name of the first person with this user id and a non-blank name. */
internal fun aiccDialogOwnerName(ref: String, people: List<AiccRoomMember>): String? = people.firstOrNull {
    // Entries with the same id but a blank name are passed over, not returned.
    it.userId == ref && !it.name.isNullOrBlank()
}?.name

/** Every participant visible on the page: room members plus the participants and owner
 *  of every thread of the room. */
internal fun aiccDialogPeople(room: AiccRoom): List<AiccRoomMember> =
    room.members + AiccRoomThreads.of(room).flatMap { thread ->
        thread.participants + listOfNotNull(thread.owner?.let { AiccRoomMember(it.ref, it.name) })
    }

/** The title followed by a `label: value` line for every row with a non-blank value. */
internal fun aiccCopyBlock(title: String, rows: List<Pair<String, String>>): String = buildString {
    append(title)
    // A blank value drops its whole line, label included; with no rows the block is the title
    // alone.
    rows.forEach { (label, value) -> if (value.isNotBlank()) append('\n').append(label).append(": ").append(value) }
}

/**
 * Stops at whitespace, angle brackets and double quotes, which end a bare URL in prose.
 */
private val urlPattern = Regex("""https?://[^\s<>"]+""", RegexOption.IGNORE_CASE)
private const val URL_TRAILING = ".,;:!?)]}»'\""

/** Splits plain text into link/text segments without markdown parsing: only bare `http(s)`
 *  URLs become links (trailing sentence punctuation stays outside the link). */
internal fun aiccLinkSegments(text: String): List<AiccTextSegment> {
    val out = mutableListOf<AiccTextSegment>()
    var cursor = 0
    for (match in urlPattern.findAll(text)) {
        val url = match.value.trimEnd { it in URL_TRAILING }
        // A match with nothing left after the scheme is skipped without moving the cursor, so its
        // text stays in the surrounding plain segment.
        if (url.substringAfter("://").isEmpty()) continue
        if (match.range.first > cursor) out += AiccTextSegment.Plain(text.substring(cursor, match.range.first))
        out += AiccTextSegment.Link(url, url)
        cursor = match.range.first + url.length
    }
    // Text after the last link; an empty input yields an empty list.
    if (cursor < text.length) out += AiccTextSegment.Plain(text.substring(cursor))
    return out
}
