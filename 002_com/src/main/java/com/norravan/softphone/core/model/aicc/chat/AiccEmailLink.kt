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
