/*
 * Removes a message by id from a room's chat, then passes the outcome to the controller's
 * chatFailed.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

internal suspend fun confirmDeleteRequest(
    controller: AiccChatController,
    request: AiccDeleteRequest,
    roomId: String,
) {
    // The hint flag picks removeHint over remove.
    val result = if (request.hint) {
        controller.chat.removeHint(roomId, request.messageId)
    } else {
        controller.chat.remove(roomId, request.messageId)
    }
    controller.chatFailed(result)
}
