package com.norravan.softphone.kmp.presentation.screens.matrix

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.norravan.softphone.core.model.matrix.MatrixRoom
import com.norravan.softphone.core.model.matrix.MatrixRoomAvailability

/**
 * Room row body; every input is fixed per instance except focusedKey, read on each composition.
 */
private class RoomRowContent(
    private val room: MatrixRoom,
    private val selectedRoomId: String?,
    private val hasMention: (MatrixRoom) -> Boolean,
    private val showFocus: Boolean,
    private val key: String,
    private val drafts: Set<String>,
    private val onOpenRoomBeside: ((MatrixRoom) -> Unit)?,
    private val focusList: (String) -> Unit,
    private val onOpenRoom: (MatrixRoom) -> Unit,
    private val highlight: String?,
    private val focusedKey: MutableState<String?>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        val name = room.name
        val selected = room.id == selectedRoomId
        val hasUnread = room.unreadCount > 0
        // Mentions show only with unread messages; hasMention is never called when unreadCount is
        // zero.
        val mentioned = room.unreadCount > 0 && hasMention(room)
        // Any availability other than JOINED or DIRECT marks the row as fed.
        val fed = room.availability != MatrixRoomAvailability.JOINED &&
            room.availability != MatrixRoomAvailability.DIRECT
        // Reading focusedKey.value here recomposes this row whenever focus moves.
        val focused = showFocus && key == focusedKey.value
        val catalogIcon = room.catalog?.icon
        val catalogMode = catalogModeOf(room)
        val pendingCount = room.catalog?.pendingRequests ?: 0
        val hasDraft = room.id in drafts
        // Null when onOpenRoomBeside is absent, so TreeRoomRow gets no beside action.
        val openBesideRoom = onOpenRoomBeside?.let { beside ->
            remember(beside, room) { RoomBesideAction(beside, room) }
        }
        // Keyed on every captured value, so a changed room or callback builds a fresh action.
        val onOpenClick = remember(focusList, key, onOpenRoom, room) {
            FocusAndOpenRoomAction(focusList, key, onOpenRoom, room)
        }
        TreeRoomRow(
            name,
            0,
            selected,
            hasUnread,
            mentioned,
            fed,
            onOpenClick,
            focused,
            catalogIcon,
            catalogMode,
            pendingCount,
            highlight = highlight,
            hasDraft = hasDraft,
            onOpenBeside = openBesideRoom,
        )
    }
}
