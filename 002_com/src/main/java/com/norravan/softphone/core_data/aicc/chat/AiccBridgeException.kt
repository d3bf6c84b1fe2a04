package com.norravan.softphone.core_data.aicc.chat

import com.norravan.softphone.core.model.aicc.AiccFailure
import com.norravan.softphone.core.model.aicc.chat.AiccChatFailure

/**
 * Exception carrying an [AiccFailure]; its message is the failure's reason.
 * [toFailure] maps it into [AiccChatFailure.Bridge].
 */
internal class AiccBridgeException(val failure: AiccFailure) : Exception(failure.reason) {
    /**
     * Wraps the carried failure unchanged, so its reason still equals this exception's message.
     */
    fun toFailure(): AiccChatFailure = AiccChatFailure.Bridge(failure)
}
