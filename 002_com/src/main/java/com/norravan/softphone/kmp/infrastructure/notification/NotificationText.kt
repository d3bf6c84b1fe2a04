package com.norravan.softphone.kmp.infrastructure.notification

import com.norravan.softphone.core.model.notification.DesktopNotification

private const val MIN_CONTAINED_CONVERSATION_LENGTH = 4

/** Línea persona/destinatario; null si repetiría el título del grupo. */
internal fun notificationConversationLine(
    title: String,
    conversationName: String?
): String? {
    // A null, empty or blank conversation name gives no extra line.
    val conversation = conversationName?.trim()?.takeIf { it.isNotEmpty() } ?: return null
    val who = title.trim().removePrefix("@").trim()
    // Names of 4 or more chars also count as repeated when the title contains them. With "Soporte
    // Ventas" and "Ventas" this gives null, but "Ana" is kept even if it appears in the title.
    val repeated = who.equals(conversation, ignoreCase = true) ||
        (conversation.length >= MIN_CONTAINED_CONVERSATION_LENGTH &&
            who.contains(conversation, ignoreCase = true))
    return if (repeated) null else conversation
}

/** Título de la notificación cuando hay destinatario distinto al nombre del grupo. */
internal fun notificationHeadline(notification: DesktopNotification): String {
    val who = notificationConversationLine(notification.title, notification.conversationName)
        ?: return notification.title
    // Title "Ana" with conversation "Ventas" gives "Ana · Ventas".
    return "${notification.title} · $who"
}

/** Corta texto para las notificaciones del sistema de forma segura respecto a surrogates. */
internal fun trimNotificationText(text: String, max: Int): String {
    if (text.length <= max) return text
    // Keeps room for the ellipsis, so the result is at most max chars. "abcdefg" with max 5 gives
    // "abcd…".
    var end = max - 1
    // Steps back one char so a surrogate pair is never split.
    if (end > 0 && text[end - 1].isHighSurrogate()) end--
    return text.substring(0, end).trimEnd() + "…"
}
