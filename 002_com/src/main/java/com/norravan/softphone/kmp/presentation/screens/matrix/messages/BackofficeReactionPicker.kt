/*
 * Shows an emoji picker for one message that toggles the current user's reaction: picking an emoji
 * they already reacted with removes it, and any other pick sends a new reaction. Reactions come
 * from the view model's per-message flow, and each pick becomes a MatrixVMEvent. The dialog
 * wrapper passes the same onClose as both the dismiss handler and the after-pick close.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.messages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.window.Dialog

import com.norravan.softphone.core.model.matrix.MatrixReaction
import com.norravan.softphone.kmp.presentation.screens.matrix.MatrixEmojiPicker
import com.norravan.softphone.kmp.presentation.screens.matrix.MatrixVM
import com.norravan.softphone.kmp.presentation.screens.matrix.MatrixVMEvent

/**
 * Reaction picker that sends a reaction or removes the current user's matching one.
 */
@Composable
fun BackofficeReactionPicker(
    viewModel: MatrixVM,
    roomId: String,
    eventId: String,
    userId: String,
    onClose: () -> Unit,
) {
    // Keyed on roomId and eventId so a new flow is requested only when the target message changes.
    val reactionsFlow = remember(roomId, eventId) { viewModel.reactions(roomId, eventId) }
    // Until the flow emits, the list is empty, so every pick is treated as a send.
    val reactions by reactionsFlow.collectAsState(initial = emptyList())
    val mine = remember(reactions) { reactions.filter { it.reactedByMe } }
    val selectedKeys = remember(mine) {
        mine.mapTo(HashSet()) { normalizeReactionKey(it.emoji) }
    }

    MatrixEmojiPicker(
        onPick = { emoji ->
            val own = mine.firstOrNull {
                // Both keys go through normalizeReactionKey before comparing.
                normalizeReactionKey(it.emoji) == normalizeReactionKey(emoji)
            }
            val ownEventId = own?.let { ownReactionEventId(it, userId) }
            onClose()
            if (ownEventId != null) {
                // Reached only when a matching own reaction exists and ownReactionEventId returned
                // an id; onPick then returns false, and true after a send.
                viewModel.obtainEvent(MatrixVMEvent.RemoveReaction(roomId, ownEventId))
                false
            } else {
                viewModel.obtainEvent(MatrixVMEvent.SendReaction(roomId, eventId, emoji))
                true
            }
        },
        onDismiss = onClose,
    )
}

@Composable
fun BackofficeReactionPickerDialog(
    viewModel: MatrixVM,
    roomId: String,
    eventId: String,
    userId: String,
    onClose: () -> Unit,
) {
    Dialog(onDismissRequest = onClose) {
        BackofficeReactionPicker(
            viewModel = viewModel,
            roomId = roomId,
            eventId = eventId,
            userId = userId,
            onClose = onClose,
        )
    }
}
