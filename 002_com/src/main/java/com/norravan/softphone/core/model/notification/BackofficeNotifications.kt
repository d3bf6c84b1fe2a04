/*
 * Turns backoffice notification links and HTML message bodies into navigation targets and plain
 * text, and decides whether a notification should be dropped. parseBackofficeNotificationLink
 * splits a link into scheme, path and query with the URL regexes, then tries a room path before a
 * contact-center path, using percentDecode and queryParameter on the pieces. The HTML helpers find
 * the last anchor, drop it when it ends the body, strip tags and decode a small set of entities.
 * notificatorReconnectDelayMs gives a jittered, capped exponential backoff. Nothing here holds
 * mutable state; every regex is compiled once at file level.
 */
package com.norravan.softphone.core.model.notification

import com.norravan.softphone.core.model.access.ClientContextState
import com.norravan.softphone.core.model.access.MiniAppId
import com.norravan.softphone.core.model.access.deniesMiniApp
import com.norravan.softphone.core.model.aicc.notify.AiccNotificationKind
import com.norravan.softphone.core.model.aicc.notify.AiccNotificator
import java.util.Locale
import kotlin.random.Random

val CONTACT_CENTER_MENTION_EVENT = AiccNotificator.eventId(AiccNotificationKind.MENTION, "")

val BACKOFFICE_CHAT_NOTIFICATION_EVENTS: Set<String> = setOf(
    "backoffice_chat_room_mention",
    BACKOFFICE_ROOM_MESSAGE_EVENT,
    CONTACT_CENTER_MENTION_EVENT,
)

fun parseBackofficeNotificationLink(link: String?): BackofficeNotificationTarget {
    val value = link?.trim().orEmpty()
    if (value.isEmpty()) return BackofficeNotificationTarget.None
    if (value.startsWith("//")) return parseBackofficeNotificationLink("https:$value")
    val onAbsolute = ABSOLUTE_URL.matchEntire(value)
    val scheme: String
    val pathAndQuery: String
    val query: String
    if (onAbsolute != null) {
        if (onAbsolute.groupValues[2].isBlank()) return BackofficeNotificationTarget.None
        scheme = onAbsolute.groupValues[1].lowercase(Locale.ROOT)
        pathAndQuery = onAbsolute.groupValues[3]
        // Group 3 holds only the path; the query comes from group 4 without its "?", and any
        // fragment is ignored.
        query = onAbsolute.groupValues[4].removePrefix("?")
    } else {
        val onRelative = RELATIVE_URL.matchEntire(value) ?: return BackofficeNotificationTarget.None
        // Relative links such as "/rooms/a?event=x" count as https so they pass the scheme check
        // below.
        scheme = "https"
        pathAndQuery = onRelative.groupValues[1]
        query = onRelative.groupValues[2].removePrefix("?")
    }
    if (scheme != "https" && scheme != "http") return BackofficeNotificationTarget.None
    // Takes the final segment after "/rooms/", so "/api/rooms/%21abc/" gives "!abc"; a malformed
    // escape or blank result falls through to the contact-center check.
    val roomId = ROOM_PATH.find(pathAndQuery)?.groupValues?.get(1)
        ?.let { percentDecode(it, form = false) }
        ?.takeIf { it.isNotBlank() }
    if (roomId != null) {
        return BackofficeNotificationTarget.Room(roomId, queryParameter(query, "event"))
    }
    if (!CONTACT_CENTER_PATH.containsMatchIn(pathAndQuery)) return BackofficeNotificationTarget.None
    // The whole trimmed link, not the split parts, goes to AiccNotificator.
    val contactCenterRoom = AiccNotificator.roomOfLink(value)
    return if (contactCenterRoom != null) {
        BackofficeNotificationTarget.ContactCenterRoom(
            contactCenterRoom,
            AiccNotificator.threadOfLink(value),
        )
    } else {
        BackofficeNotificationTarget.ContactCenter
    }
}

/**
 * Returns the first occurrence whose value is non-blank, so "event=&event=a%20b" gives "a b";
 * pairs without '=' or with bad escapes are skipped.
 */
private fun queryParameter(query: String, name: String): String? {
    if (query.isEmpty()) return null
    for (pair in query.split('&')) {
        if (percentDecode(pair.substringBefore('='), form = true) != name) continue
        if (!pair.contains('=')) continue
        val value = percentDecode(pair.substringAfter('='), form = true)
        if (!value.isNullOrBlank()) return value
    }
    return null
}

private fun percentDecode(value: String, form: Boolean): String? {
    // Fast path: text with nothing to decode comes back unchanged.
    if ('%' !in value && !(form && '+' in value)) return value
    // Bytes are collected so a UTF-8 character spread over several escapes, like "%C3%A9", decodes
    // as one "é".
    val buffer = ArrayList<Byte>(value.length)
    val run = StringBuilder()
    var index = 0
    while (index < value.length) {
        when (val character = value[index]) {
            '%' -> {
                // An escape needs two following characters; a trailing "%" or "%4" makes the whole
                // value null.
                if (index + 2 >= value.length) return null
                val hex = value.substring(index + 1, index + 3)
                if (!hex.all { it in '0'..'9' || it in 'a'..'f' || it in 'A'..'F' }) return null
                // Pending literal text is flushed first so its bytes stay ahead of the escaped
                // byte.
                percentDecodeFlush(run, buffer)
                buffer.add(hex.toInt(16).toByte())
                index += 3
            }

            '+' if form -> {
                run.append(' ')
                index += 1
            }

            else -> {
                run.append(character)
                index += 1
            }
        }
    }
    percentDecodeFlush(run, buffer)
    // Strict decoding turns an invalid byte sequence such as a lone "%FF" into null instead of
    // replacement characters.
    return runCatching { buffer.toByteArray().decodeToString(throwOnInvalidSequence = true) }
        .getOrNull()
}

private fun percentDecodeFlush(run: StringBuilder, buffer: ArrayList<Byte>) {
    if (run.isEmpty()) return
    run.toString().encodeToByteArray().forEach(buffer::add)
    run.clear()
}

const val BACKOFFICE_ROOM_MESSAGE_EVENT = "backoffice_chat_room_message"

/**
 * Suppresses only when the window is focused and the non-blank room id equals the open room.
 */
fun shouldSuppressBackofficeNotification(
    activeRoomId: String?,
    roomId: String?,
    windowFocused: Boolean,
): Boolean = windowFocused && !roomId.isNullOrBlank() && activeRoomId == roomId

/**
 * The first matching case wins, so a disabled chat outranks everything; mentions-only rooms drop
 * plain room messages but let other event types through. Null means deliver.
 */
fun backofficeNotificationDropReason(
    eventType: String,
    chatNotificationsEnabled: Boolean,
    roomId: String?,
    roomMode: MatrixRoomNotificationMode?,
    activeRoomId: String?,
    windowFocused: Boolean,
): ChatNotificationDropReason? =
    when {
        !chatNotificationsEnabled -> ChatNotificationDropReason.CHAT_DISABLED
        shouldSuppressBackofficeNotification(activeRoomId, roomId, windowFocused) ->
            ChatNotificationDropReason.ROOM_ON_SCREEN

        roomMode == MatrixRoomNotificationMode.MUTED -> ChatNotificationDropReason.ROOM_MUTED
        eventType == BACKOFFICE_ROOM_MESSAGE_EVENT &&
            roomMode == MatrixRoomNotificationMode.MENTIONS_ONLY ->
            ChatNotificationDropReason.MENTIONS_ONLY_ROOM

        else -> null
    }

fun contactCenterNotificationsAllowed(
    sectionOffered: Boolean,
    access: ClientContextState,
): Boolean = sectionOffered && !access.deniesMiniApp(MiniAppId.CONTACT_CENTER)

/**
 * Attempt 1 gives exponent 0 and a delay in [7500, 15000]; attempt 3 gives [30000, 60000]; from
 * attempt 6, 15000 shl 5 = 480000 is capped to 300000, giving [150000, 300000]. Attempts below 1
 * behave like 1.
 */
fun notificatorReconnectDelayMs(attempt: Int, random: Random = Random.Default): Long {
    val exponent = (attempt - 1).coerceIn(0, NOTIFICATOR_MAX_BACKOFF_EXPONENT)
    val ceiling = (NOTIFICATOR_BASE_RECONNECT_DELAY_MS shl exponent)
        .coerceAtMost(NOTIFICATOR_MAX_RECONNECT_DELAY_MS)
    val floor = ceiling / 2
    // nextLong's bound is exclusive, so the +1 makes the ceiling reachable.
    return floor + random.nextLong(ceiling - floor + 1L)
}

private const val NOTIFICATOR_BASE_RECONNECT_DELAY_MS = 15_000L
private const val NOTIFICATOR_MAX_RECONNECT_DELAY_MS = 300_000L
private const val NOTIFICATOR_MAX_BACKOFF_EXPONENT = 5

fun extractBackofficeNotificationLink(html: String): String? =
    ANCHOR.findAll(html).lastOrNull()
        ?.let(::anchorHref)
        ?.takeIf(String::isNotBlank)

fun backofficeNotificationDisplayText(html: String): String {
    val anchor = ANCHOR.findAll(html).lastOrNull()
    val withoutTrailingLink =
        if (anchor != null && html.substring(anchor.range.last + 1).replace(TRAILING_BREAKS, "").isEmpty()) {
            html.substring(0, anchor.range.first)
        } else {
            html
        }
    return backofficeHtmlToPlainText(withoutTrailingLink)
}

fun backofficeHtmlToPlainText(html: String): String {
    // Block ends become spaces before other tags are removed so adjacent paragraphs don't run
    // together; entities are decoded afterwards, so "&lt;b&gt;" survives as the text "<b>".
    val withoutMarkup = TAG.replace(BLOCK_END.replace(html, " "), "")
    return decodeHtmlEntities(withoutMarkup).replace(WHITESPACE, " ").trim()
}

private fun anchorHref(match: MatchResult): String =
    decodeHtmlEntities(
        match.groupValues[1].ifEmpty {
            // Tries double-quoted, then single-quoted, then unquoted href; if all are empty the
            // result is "".
            match.groupValues[2].ifEmpty { match.groupValues[3] }
        },
    ).trim()

private fun decodeHtmlEntities(text: String): String =
    ENTITY.replace(text) { match ->
        val body = match.groupValues[1]
        val decoded = when {
            // Hex is checked before decimal because both start with "#"; "&#65;" and "&#x41;" both
            // give "A".
            body.startsWith("#x") || body.startsWith("#X") -> body.substring(2).toIntOrNull(16)?.toCodePointString()
            body.startsWith("#") -> body.substring(1).toIntOrNull()?.toCodePointString()
            else -> NAMED_ENTITIES[body.lowercase(Locale.ROOT)]
        }
        // Unknown names and invalid code points are left exactly as written.
        decoded ?: match.value
    }

private fun Int.toCodePointString(): String? {
    // Rejects zero, values past the Unicode range and lone surrogate code points.
    if (this <= 0 || this > 0x10FFFF || this in 0xD800..0xDFFF) return null
    if (this <= 0xFFFF) return toChar().toString()
    // Supplementary code points become a surrogate pair: 0x1F600 gives offset 0xF600, high 0xD83D,
    // low 0xDE00.
    val offset = this - 0x10000
    return charArrayOf(
        (0xD800 + (offset shr 10)).toChar(),
        (0xDC00 + (offset and 0x3FF)).toChar(),
    ).concatToString()
}

/**
 * The lazy body stops at the first closing tag; groups 1 to 3 hold the href forms, and group 4
 * holds the anchor text.
 */
private val ANCHOR = Regex(
    """<a\b[^>]*?\bhref\s*=\s*(?:"([^"]*)"|'([^']*)'|([^\s>]+))[^>]*>([\s\S]*?)</a\s*>""",
    RegexOption.IGNORE_CASE,
)
private val TRAILING_BREAKS = Regex("""(?:\s|<br\s*/?>)+$""", RegexOption.IGNORE_CASE)
private val BLOCK_END =
    Regex("""<br\s*/?>|</?(?:p|div|li|tr|h[1-6])\b[^>]*>""", RegexOption.IGNORE_CASE)
private val TAG = Regex("<[^>]*>")
/**
 * Names of 2 to 8 letters are matched, then looked up lower-cased, so "&AMP;" also decodes.
 */
private val ENTITY = Regex("""&(#[0-9]{1,7}|#[xX][0-9a-fA-F]{1,6}|[a-zA-Z]{2,8});""")
private val WHITESPACE = Regex("\\s+")
private val NAMED_ENTITIES = mapOf(
    "amp" to "&",
    "lt" to "<",
    "gt" to ">",
    "quot" to "\"",
    "apos" to "'",
    "nbsp" to " ",
    "laquo" to "«",
    "raquo" to "»",
    "mdash" to "—",
    "ndash" to "–",
    "hellip" to "…",
)

/**
 * Groups are scheme, authority, path, query and fragment.
 */
private val ABSOLUTE_URL = Regex("""^([A-Za-z][A-Za-z0-9+.-]*)://([^/?#]*)([^?#]*)(\?[^#]*)?(#.*)?$""")

private val RELATIVE_URL = Regex("""^(/[^?#]*)(\?[^#]*)?(#.*)?$""")

/**
 * Matches only when the room id is the final segment, with an optional trailing slash.
 */
private val ROOM_PATH = Regex("""/rooms/([^/]+)/?$""")

private val CONTACT_CENTER_PATH = Regex("""/rooms-v2(/.*)?$""")
