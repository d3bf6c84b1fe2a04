package com.norravan.softphone.core_data.aicc.chat

import com.norravan.softphone.core.model.aicc.chat.AiccChatFailure

/**
 * Exception carrying a typed [AiccChatFailure].
 */
internal class AiccChatFailureException(val failure: AiccChatFailure) : Exception()
