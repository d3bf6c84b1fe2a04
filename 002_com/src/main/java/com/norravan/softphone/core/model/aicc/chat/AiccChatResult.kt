/*
 * Holds a chat operation's outcome as either a success value or a failure.
 */
package com.norravan.softphone.core.model.aicc.chat

/**
 * 聊天操作的结果：成功值或失败。
 */
sealed interface AiccChatResult<out T> {
    data class Success<T>(
        val value: T,
    ) : AiccChatResult<T>

    /**
     * Uses Nothing, so one failure fits any AiccChatResult type.
     */
    data class Failure(
        val failure: AiccChatFailure,
    ) : AiccChatResult<Nothing>
}
