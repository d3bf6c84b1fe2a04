package com.norravan.softphone.core.model.aicc.chat

/**
 * The handoff from a client message to the stories ask.
 *
 * Field mapping from [AiccChatMessage]:
 *  - [id]         ← [AiccChatMessage.id]
 *  - [sender]     ← [AiccChatMessage.sender]  sender mxid
 *  - [senderName] ← imported name ?: shownName
 *  - [body]       ← [AiccChatMessage.body]
 *  - [file]       ← [AiccChatMessage.file]
 */
data class AiccStoriesAskMessage(
    val id: String,
    val sender: String,
    val senderName: String,
    val body: String,
    val file: AiccMatrixFile? = null,
)
