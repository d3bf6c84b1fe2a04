package com.norravan.softphone.core.model.aicc.rooms

/**
 * Result of opening an analysis room: either the [Found.room] or [Refused] when no room
 * was given. Immutable.
 */
sealed interface AiccAnalysisRoomOpen {
    /** A room was opened; frames flow to [room]. */
    data class Found(val room: AiccAnalysisRoom) : AiccAnalysisRoomOpen

    /** No usable room was given. */
    data object Refused : AiccAnalysisRoomOpen
}
