/*
 * Enumerates five room chat states; ordinal follows the declared order.
 */
package com.norravan.softphone.core.model.aicc.chat

enum class AiccRoomChatStatus {
    CONNECTING,
    PREVIEW,
    LIVE,
    RECONNECTING,
    ERROR,
}
