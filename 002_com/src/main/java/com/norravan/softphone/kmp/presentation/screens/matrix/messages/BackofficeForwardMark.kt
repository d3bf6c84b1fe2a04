package com.norravan.softphone.kmp.presentation.screens.matrix.messages

/**
 * Marks a forwarded event with its original sender and source, so the app can render the
 * original sender and a link back to the source conversation. `roomName` is the source-room
 * name for that link and may be `null`.
 */
public data class BackofficeForwardMark(
    val senderId: String,
    val senderName: String,
    val roomId: String,
    val roomName: String?,
    val eventId: String,
)
