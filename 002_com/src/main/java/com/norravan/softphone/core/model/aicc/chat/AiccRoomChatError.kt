/*
 * Tags an AiccChatFailure with the room step it came from.
 */
package com.norravan.softphone.core.model.aicc.chat

/**
 * Sealed, so an exhaustive when needs no else branch.
 */
sealed interface AiccRoomChatError {
    data class Session(val failure: AiccChatFailure) : AiccRoomChatError

    data class Enter(val failure: AiccChatFailure) : AiccRoomChatError

    data class History(val failure: AiccChatFailure) : AiccRoomChatError

    data class Thread(val failure: AiccChatFailure) : AiccRoomChatError
}
