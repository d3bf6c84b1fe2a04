/*
 * Passes the room and session ids to rooms.closeEmailNoReply and returns its result.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

internal suspend fun closeNoReplyRequest(
    controller: AiccChatController,
    roomId: String,
    sessionId: String,
) = controller.rooms.closeEmailNoReply(roomId, sessionId)
