package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

import com.norravan.softphone.core.model.aicc.chat.AiccAuthorLabel

/**
 * The delivery state of an own message, rendered under the row.
 */
sealed interface AiccDeliveryLabel {
    data class Sent(val at: String?) : AiccDeliveryLabel
    data class Delivered(val at: String?) : AiccDeliveryLabel
    data object Read : AiccDeliveryLabel
    /**
     * Unlike Sent and Delivered, ReadBy always names a reader and carries a non-null time.
     */
    data class ReadBy(val reader: AiccAuthorLabel, val at: String) : AiccDeliveryLabel
    data class Failed(val reason: String?) : AiccDeliveryLabel
}
