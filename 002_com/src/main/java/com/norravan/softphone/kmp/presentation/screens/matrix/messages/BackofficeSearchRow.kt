package com.norravan.softphone.kmp.presentation.screens.matrix.messages

import com.norravan.softphone.core.model.matrix.MatrixSearchHit

/**
 * A search result row: either a message hit or a room.
 */
internal sealed interface BackofficeSearchRow {
    /**
     * Lets message hits and rooms share one result list.
     */
    data class Message(val hit: MatrixSearchHit) : BackofficeSearchRow

    /**
     * Room rows carry the room itself rather than a hit.
     */
    data class Room(val room: BackofficeSearchRoom) : BackofficeSearchRow
}
