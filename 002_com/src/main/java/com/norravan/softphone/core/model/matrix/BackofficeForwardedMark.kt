package com.norravan.softphone.core.model.matrix

/**
 * A forwarded-message marker: the original sender, room and event, each of
 * which may be unknown (null).
 */
data class BackofficeForwardedMark(
    val senderId: String?,
    val senderName: String?,
    val roomId: String?,
    val roomName: String?,
    val eventId: String?,
)
