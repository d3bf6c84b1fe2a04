package com.norravan.softphone.core.model.aicc.email

/** Снимок формы compose. */
data class AiccEmailComposeState(
    val to: List<AiccEmailAddress> = emptyList(),
    val cc: List<AiccEmailAddress> = emptyList(),
    val bcc: List<AiccEmailAddress> = emptyList(),
    val subject: String = "",
    val html: String = "",
    val files: List<AiccEmailComposeFile> = emptyList(),
    val uploading: Int = 0,
    val pendingInput: AiccEmailPendingInput = AiccEmailPendingInput(),
)
