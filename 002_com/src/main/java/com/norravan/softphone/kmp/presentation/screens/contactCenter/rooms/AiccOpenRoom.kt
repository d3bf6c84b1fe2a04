package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import androidx.compose.runtime.Immutable
import com.norravan.softphone.core.model.aicc.AiccFailure
import com.norravan.softphone.core.model.aicc.rooms.AiccRoom
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat.AiccSharedRoomCard

/**
 * One opened room.
 *
 * [room] prefers the [card] and falls back to the list [row].
 */
@Immutable
data class AiccOpenRoom(
    val roomId: String,
    val card: AiccRoom? = null,
    val row: AiccRoom? = null,
    val loading: Boolean = true,
    val missing: Boolean = false,
    val failure: AiccFailure? = null,
    /** Freshness of the held frame (epoch ms). */
    val fetchedAtMs: Long? = null,
    val freshForMs: Long? = null,
    val liveSerial: Int = 0,
    val relatedSerial: Int = 0,
) {
    /**
     * The card wins whenever both are set, so the list row only shows until a card is held. Null
     * when neither is present.
     */
    val room: AiccRoom? get() = card ?: row
}

/** Builds the shared card only when the open room is the selected one. */
fun aiccSharedCardOf(open: AiccOpenRoom?, roomId: String): AiccSharedRoomCard? =
    open?.takeIf { it.roomId == roomId }?.let {
        // A missing fetch time is passed as 0L; the other fields go through unchanged.
        AiccSharedRoomCard(
            it.roomId,
            it.card,
            it.missing,
            it.failure,
            it.fetchedAtMs ?: 0L,
            it.freshForMs,
            it.liveSerial,
            it.relatedSerial
        )
    }
