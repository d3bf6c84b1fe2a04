package com.norravan.softphone.kmp.presentation.screens.matrix

/** State of a request to gain access to a room. */
enum class MatrixRoomAccessRequestStatus {
    /**
     * Declaration order sets ordinals, so new states belong at the end.
     */
    SENDING,
    SENT,
    FAILED,
}
