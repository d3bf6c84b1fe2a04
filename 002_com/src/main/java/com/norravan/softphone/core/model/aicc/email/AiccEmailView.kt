package com.norravan.softphone.core.model.aicc.email

import kotlinx.serialization.Serializable

/**
 * `EmailView` — a parsed email message with its address lists, `html` body
 * and attachment manifest. Only `id` is required; every other field has a default.
 */
@Serializable
data class AiccEmailView(
    val id: String,
    val connectorId: String = "",
    val threadId: String = "",
    val interactionId: String? = null,
    val direction: String = "",
    val status: String = "",
    val classification: String = "",
    val messageId: String? = null,
    val from: AiccEmailAddress = AiccEmailAddress(""),
    val to: List<AiccEmailAddress> = emptyList(),
    val cc: List<AiccEmailAddress> = emptyList(),
    val bcc: List<AiccEmailAddress> = emptyList(),
    val replyTo: List<AiccEmailAddress> = emptyList(),
    val subject: String = "",
    val date: String = "",
    /** Body HTML. */
    val html: String = "",
    val externalImages: Int = 0,
    val attachments: List<AiccEmailAttachmentView> = emptyList(),
    val broken: Boolean = false,
)
