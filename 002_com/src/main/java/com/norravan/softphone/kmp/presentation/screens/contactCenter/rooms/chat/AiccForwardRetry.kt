package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

import com.norravan.softphone.core.model.aicc.chat.AiccChatMessage
import com.norravan.softphone.core.model.aicc.chat.AiccChatResult
import com.norravan.softphone.core.model.aicc.chat.AiccForwardSource
import com.norravan.softphone.core.repository.AiccChatRepository

private const val FORWARD_SOURCES_MAX = 50

/**
 * Retry a failed message: resolve its forward source, discard the failed row and re-issue the
 * message through the forward path.
 *
 * Returns null when no forward source can be resolved for the message; the failed row is then kept.
 */
suspend fun aiccRetryForward(
    chat: AiccChatRepository,
    roomId: String,
    message: AiccChatMessage,
): AiccChatResult<String>? {
    // Resolved before the discard, so a message with no forward source returns null and keeps its
    // failed row.
    val source: AiccForwardSource = AiccForwardSources.of(roomId, message) ?: return null
    chat.discardFailed(roomId, message.id)
    // Re-sends the original body and file through the resolved source.
    return chat.forward(roomId, message.body, message.file, source)
}
