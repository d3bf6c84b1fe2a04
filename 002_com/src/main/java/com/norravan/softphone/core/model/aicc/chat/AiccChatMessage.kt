package com.norravan.softphone.core.model.aicc.chat

import com.norravan.softphone.core.model.aicc.AiccServerMsg

/**
 * 聊天期的消息模型。
 */
data class AiccChatMessage(
    val id: String,
    val txnId: String?,
    val sender: String,
    val body: String,
    val at: Long,
    val notice: Boolean,
    val attachment: Boolean,
    val pending: Boolean,
    val failed: Boolean,
    val file: AiccMatrixFile? = null,
    val threadRoot: String? = null,
    val parts: List<AiccMentionPart>? = null,
    val internal: Boolean = false,
    val system: Boolean = false,
    val device: String? = null,
    val replyTo: String? = null,
    val email: AiccEmailLink? = null,
    val bindSuggestion: AiccBindSuggestion? = null,
    val imported: AiccImportedAuthor? = null,
    val systemNotice: AiccSystemNotice? = null,
    val movedId: String? = null,
    val edited: String? = null,
    val deleted: Boolean = false,
    val deleteFailure: AiccChangeMark? = null,
    val hint: Boolean = false,
    val ai: Boolean = false,
    val forwardedFrom: String? = null,
    val mentioned: List<String>? = null,
    val callNotice: AiccCallNotice? = null,
    val msg: AiccServerMsg? = null,
)
