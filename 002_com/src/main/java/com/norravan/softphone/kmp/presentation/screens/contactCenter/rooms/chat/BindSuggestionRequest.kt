/*
 * Forwards a bind suggestion's participant and client keys, with the room id, to rooms.bindAddress
 * and returns its result.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

import com.norravan.softphone.core.model.aicc.chat.AiccBindSuggestion

internal suspend fun bindSuggestionRequest(
    controller: AiccChatController,
    roomId: String,
    suggestion: AiccBindSuggestion,
) = controller.rooms.bindAddress(roomId, suggestion.participantKey, suggestion.clientKey)
