package com.norravan.softphone.core.model.aicc.chat

/**
 * Ссылка на письмо в ленте сообщений.
 */
data class AiccEmailLink(
    val emailId: String,
    val direction: AiccEmailDirection,
    val from: String,
    val subject: String,
    val attachments: Long,
)

/** Plain text body of the chat message that links a letter, for clients that do not render the link. */
fun emailLinkBody(from: String, subject: String): String =
    if (subject.isBlank()) "Email: $from" else "Email: $subject ($from)"
