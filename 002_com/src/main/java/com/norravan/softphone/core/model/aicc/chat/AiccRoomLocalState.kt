/*
 * Loading flags and failures; the no-argument default means nothing is loading or failed.
 */
package com.norravan.softphone.core.model.aicc.chat

data class AiccRoomLocalState(
    val enterError: AiccChatFailure? = null,
    val loadingEarlier: Boolean = false,
    val earlierError: AiccChatFailure? = null,
    val threadLoading: Boolean = false,
    val threadError: AiccChatFailure? = null,
)
