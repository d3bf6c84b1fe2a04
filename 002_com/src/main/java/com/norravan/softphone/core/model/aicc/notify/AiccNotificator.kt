package com.norravan.softphone.core.model.aicc.notify

/**
 * Правила Ai-Contactcenter-нотификатора: набор id событий для подписки ([eventIds]) и разбор
 * ссылки комнаты из push-уведомления ([roomOfLink] / [threadOfLink]).
 *
 * Каналы событий — [CHANNELS].
 */
object AiccNotificator {

    /** Идентификатор продукта (префикс id событий). */
    const val PRODUCT = "ai_contactcenter"

    /** Канальные сабтайпы диалоговых событий — события в каждом канале свои. */
    val CHANNELS = listOf("widget", "telegram", "email", "call")

    /** Путь комнаты в ссылке. */
    private const val ROOMS_PATH = "/rooms-v2"

    /** Имена query-параметров ссылки (значения percent-encoded). */
    private const val ROOM_PARAMETER = "room"
    private const val THREAD_PARAMETER = "thread"

    /** Каналы для типа события; у упоминания каналов нет. */
    fun channelsOf(kind: AiccNotificationKind): List<String> = when (kind) {
        AiccNotificationKind.NEW_SESSION, AiccNotificationKind.MISSED -> CHANNELS
        // Replies are never subscribed for the call channel.
        AiccNotificationKind.NEW_REPLY -> CHANNELS - "call"
        AiccNotificationKind.MENTION -> emptyList()
    }

    /** Id события: `ai_contactcenter_<slug>`, для всех типов кроме упоминания — с суффиксом `_<channel>`. */
    fun eventId(kind: AiccNotificationKind, channel: String): String {
        // Example: NEW_SESSION in widget gives ai_contactcenter_new_session_widget.
        val base = "${PRODUCT}_${kind.slug}"
        // Mention ignores the channel, so eventIds passes an empty one.
        return if (kind == AiccNotificationKind.MENTION) base else "${base}_$channel"
    }

    /** Полный набор id событий нотификатора по всем типам и каналам. */
    fun eventIds(): List<String> = AiccNotificationKind.values().flatMap { kind ->
        channelsOf(kind).ifEmpty { listOf("") }.map { channel -> eventId(kind, channel) }
    }

    /** Id комнаты — параметр `room` ссылки `…/rooms-v2?room={id}`; null — ссылки или параметра нет. */
    fun roomOfLink(link: String?): String? = parameterOf(link, ROOM_PARAMETER)

    /** Параметр `thread` той же ссылки; null — если нет комнаты или параметра. */
    fun threadOfLink(link: String?): String? =
        roomOfLink(link)?.let { parameterOf(link, THREAD_PARAMETER) }

    /**
     * Значение параметра [name] в ссылке; значение percent-decoded, `+` остаётся литералом.
     * Учитываются только ссылки на `rooms-v2`; пустое значение — null.
     */
    private fun parameterOf(link: String?, name: String): String? {
        val url = link?.trim().orEmpty()
        val path = url.substringBefore('?').substringBefore('#')
        // Without the `?` check, substringAfter would return the whole link as the query.
        if (!path.endsWith(ROOMS_PATH) || '?' !in url) return null
        val query = url.substringAfter('?').substringBefore('#')
        // Only the first parameter with that name counts; a bare `room` without `=` is skipped.
        val value = query.split('&')
            .firstOrNull { it.substringBefore('=') == name && '=' in it }
            ?.substringAfter('=')
            ?: return null
        return percentDecode(value)?.ifEmpty { null }
    }

    /** Декод percent-последовательностей (UTF-8); `null` — есть невалидный `%XY`. */
    private fun percentDecode(value: String): String? {
        val out = ArrayList<Byte>(value.length)
        var i = 0
        while (i < value.length) {
            val c = value[i]
            if (c == '%') {
                // A trailing `%` or `%X` without two hex digits makes the whole value invalid.
                if (i + 2 >= value.length) return null
                val hex = value.substring(i + 1, i + 3)
                // Digits are checked explicitly because toInt(16) alone would also accept a sign,
                // as in `+1`.
                if (hex.all { it in '0'..'9' || it.lowercaseChar() in 'a'..'f' }) {
                    out.add(hex.toInt(16).toByte())
                    i += 3
                    continue
                }
                return null
            } else {
                // Literal characters are added as UTF-8 bytes so they mix with decoded bytes; `+`
                // stays as is.
                c.toString().encodeToByteArray().forEach { out.add(it) }
                i++
            }
        }
        return out.toByteArray().decodeToString()
    }
}
