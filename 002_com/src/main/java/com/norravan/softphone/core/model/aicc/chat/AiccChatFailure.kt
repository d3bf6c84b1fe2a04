package com.norravan.softphone.core.model.aicc.chat

import com.norravan.softphone.core.model.aicc.AiccFailure

/**
 * Chat outcome surface. [Bridge] wraps a bridge failure; the other variants carry
 * Matrix-specific diagnostics.
 */
sealed interface AiccChatFailure {
    /** Bridge / backend outcome. */
    data class Bridge(val failure: AiccFailure) : AiccChatFailure

    /** A direct Matrix error. */
    data class Matrix(
        val httpCode: Int?,
        val errcode: String?,
        val reason: String?,
    ) : AiccChatFailure

    /** A seat id that could not be resolved for mention construction. */
    data class MentionSeat(val cause: AiccChatFailure) : AiccChatFailure

    /** The Matrix client is not connected. */
    data object NotConnected : AiccChatFailure
}
