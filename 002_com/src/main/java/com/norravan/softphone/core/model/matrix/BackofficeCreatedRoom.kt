package com.norravan.softphone.core.model.matrix

/**
 * Result of a room creation: the room, if any, and an optional conference
 * refusal.
 */
data class BackofficeCreatedRoom(
    val room: BackofficeMatrixRoom?,
    val conferenceError: BackofficeConferenceRefusal? = null,
)
