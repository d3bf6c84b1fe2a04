package com.norravan.softphone.kmp.presentation.screens.matrix

/**
 * Request to move the Matrix chat UI to a specific room and optionally scroll
 * directly to an event.
 */
internal data class MatrixRoomEventRequest(
    val roomId: String,
    val roomName: String,
    val eventId: String?,
)
