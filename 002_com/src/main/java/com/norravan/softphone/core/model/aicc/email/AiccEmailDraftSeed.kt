package com.norravan.softphone.core.model.aicc.email

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Initial values for an AICC email draft. Every field except [connectorId]
 * has a default: empty strings and lists, and [AiccEmailReplyMode.REPLY] for
 * [mode].
 */
@Serializable
data class AiccEmailDraftSeed(
    @SerialName("connectorId")
    val connectorId: String,
    @SerialName("threadId")
    val threadId: String = "",
    @SerialName("mode")
    @Serializable(with = AiccEmailReplyModeSerializer::class)
    val mode: AiccEmailReplyMode = AiccEmailReplyMode.REPLY,
    @SerialName("to")
    val to: List<AiccEmailAddress> = emptyList(),
    @SerialName("cc")
    val cc: List<AiccEmailAddress> = emptyList(),
    @SerialName("subject")
    val subject: String = "",
    @SerialName("html")
    val html: String = "",
    @SerialName("attachments")
    val attachments: List<AiccEmailComposeFile> = emptyList(),
)
