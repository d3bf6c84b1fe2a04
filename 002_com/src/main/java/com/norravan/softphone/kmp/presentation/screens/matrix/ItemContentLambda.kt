/*
 * Draws one room row per lazy-list index. It reads the room at that index and compares the index
 * with the shared highlight state to mark the selected row.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.norravan.softphone.core.model.matrix.MatrixRoom
import com.norravan.softphone.core.model.matrix.MatrixRoomAvailability

private class ItemContentLambda(
    private val items: List<Any>,
    private val onOpen: (MatrixRoom) -> Unit,
    private val highlighted: MutableState<Int>,
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // Every item must be a MatrixRoom; any other element fails this cast.
        val room = items[index] as MatrixRoom
        // The row shows as muted unless the room is joined or direct. Remembering the click action
        // keyed on the callback and room keeps one instance across recompositions.
        TreeRoomRow(
            label = room.name,
            indent = 0,
            highlighted = index == highlighted.value,
            hasUnread = room.unreadCount > 0,
            hasMention = false,
            muted = room.availability != MatrixRoomAvailability.JOINED &&
                room.availability != MatrixRoomAvailability.DIRECT,
            onClick = remember(onOpen, room) { OpenRoomAction(onOpen, room) },
        )
    }
}
