package com.norravan.softphone.core.model.aicc.email

/** Data of an email draft. */
data class AiccEmailDraftInput(
    val connectorId: String,
    val mode: AiccEmailReplyMode,
    val sourceEmailId: String?,
    val to: List<AiccEmailAddress>,
    val cc: List<AiccEmailAddress>,
    val bcc: List<AiccEmailAddress>,
    val subject: String,
    val html: String,
    val attachments: List<String>,
    val contragentId: String? = null,
)
