/*
 * Passes the room and session ids to rooms.finishSession and returns its result.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

internal suspend fun confirmFinishRequest(
    controller: AiccChatController,
    roomId: String,
    sessionId: String,
) = controller.rooms.finishSession(roomId, sessionId)
