/*
 * MatrixMessageMenuArea wraps one message's content and watches for a secondary-button press,
 * storing the pointer position in menuAt. While menuAt is set, it builds the allowed actions with
 * backofficeMessageMenu and shows BackofficeMessageMenuHost at that point. A chosen action either
 * runs at once, through a view-model event or a caller callback, or is stored in open, which picks
 * the one dialog drawn after the Box. Reaction toggles become SendReaction or RemoveReaction
 * events through toEvent, both from the menu and from MatrixReactionChips. MatrixReplyChain loads
 * a reply chain with a retry counter, and MatrixEditMessageDialog edits the text.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.isSecondaryPressed
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norravan.softphone.core.model.matrix.MatrixMember
import com.norravan.softphone.core.model.matrix.MatrixMessage
import com.norravan.softphone.core.model.matrix.MessageType
import com.norravan.softphone.kmp.presentation.screens.matrix.messages.BackofficeForwardDialog
import com.norravan.softphone.kmp.presentation.screens.matrix.messages.BackofficeForwardTarget
import com.norravan.softphone.kmp.presentation.screens.matrix.messages.BackofficeMenuAnchor
import com.norravan.softphone.kmp.presentation.screens.matrix.messages.BackofficeMessageMenuHost
import com.norravan.softphone.kmp.presentation.screens.matrix.messages.BackofficeMessageReadsDialog
import com.norravan.softphone.kmp.presentation.screens.matrix.messages.BackofficeReactionPicker
import com.norravan.softphone.kmp.presentation.screens.matrix.messages.BackofficeReactionToggle
import com.norravan.softphone.kmp.presentation.screens.matrix.messages.backofficeMessageLink
import com.norravan.softphone.kmp.presentation.screens.matrix.messages.backofficeMessageMenu
import com.norravan.softphone.kmp.presentation.screens.matrix.messages.backofficeMessageMenuContext
import com.norravan.softphone.kmp.presentation.screens.matrix.messages.backofficeReactionToggle
import com.norravan.softphone.kmp.presentation.screens.matrix.messages.mergeReactionsByKey
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.brandSoft
import com.norravan.superapp.designsystem.components.TextButton
import kotlinx.coroutines.CancellationException
import org.jetbrains.compose.resources.stringResource
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.bo_msg_cancel
import torbeto.composeapp.generated.resources.matrix_action_edit
import torbeto.composeapp.generated.resources.matrix_profile_save

/**
 * A message of a room with its menu: a right-click opens [BackofficeMessageMenuHost] at the pointer
 * with what [backofficeMessageMenu] allows for [message]; each action runs here or opens its view
 * (forward, who read it, all reactions, reply chain, edit).
 */
@Composable
internal fun MatrixMessageMenuArea(
    viewModel: MatrixVM,
    state: MatrixVMState,
    roomId: String,
    roomName: String,
    message: MatrixMessage,
    members: List<MatrixMember>,
    unknownSender: String,
    onReply: () -> Unit,
    onThread: () -> Unit,
    onSaveToKnowledge: (() -> Unit)?,
    content: @Composable () -> Unit,
) {
    // The own user id, or an empty string while the state has none. It feeds the menu context, the
    // reader count, the reaction picker and the forward dialog.
    val ownUserId = state.userId.orEmpty()
    // The catalog entry whose Matrix room id is this room. When it is null, the back-office,
    // catalog and archived flags are all false, and the reads dialog falls back to the Matrix room
    // id.
    val catalogRoom = state.backofficeRooms.firstOrNull { it.matrixRoomId == roomId }
    // Pointer position of the right-click in this Box's coordinates. It is non-null exactly while
    // the menu is shown and is cleared by the host's onDismiss.
    var menuAt by remember { mutableStateOf<Offset?>(null) }
    // The action whose dialog is open. Only FORWARD, EDIT, READ_BY and REPLY_IN_CHAIN are ever
    // stored here, and close resets it to null.
    var open by remember { mutableStateOf<MatrixMessageAction?>(null) }
    // Set by the host's "more reactions" entry and cleared by the picker's own close callback. It
    // is independent of open, so the picker can appear alongside a dialog.
    var allReactions by remember { mutableStateOf(false) }
    val copyText = rememberMatrixTextCopier()
    val copyMessage = rememberMatrixMessageCopier()
    Box(
        Modifier.pointerInput(message.id) {
            awaitPointerEventScope {
                // Before the selectable text's own menu; on an image, after it: a right-click its
                // own menu took is left to it.
                while (true) {
                    // The Initial pass delivers the event here before the children see it, which
                    // is what lets this handler claim the click ahead of the text's own menu.
                    val event = awaitPointerEvent(PointerEventPass.Initial)
                    // An event without changes carries no position to anchor the menu, so it is
                    // skipped.
                    val change = event.changes.firstOrNull() ?: continue
                    // Moves, releases and primary-button presses are all ignored; only a press
                    // with the secondary button held goes on.
                    if (event.type != PointerEventType.Press || !event.buttons.isSecondaryPressed) continue
                    // For non-image messages, consuming the change during Initial keeps the
                    // child's own context menu from opening as well.
                    if (message.type != MessageType.IMAGE) {
                        menuAt = change.position
                        change.consume()
                    } else if (!awaitPointerEvent(PointerEventPass.Main).changes.first().isConsumed) {
                        menuAt = change.position
                    }
                }
            }
        },
    ) {
        // The content is drawn first, so the menu host, added later in the Box, sits above it.
        content()
        menuAt?.let { at ->
            val menu = backofficeMessageMenu(
                backofficeMessageMenuContext(
                    message = message,
                    ownUserId = ownUserId,
                    isBackofficeRoom = catalogRoom != null,
                    isCatalogRoom = catalogRoom != null,
                    isArchived = catalogRoom?.isArchived == true,
                    pinnedIds = state.pinnedByRoom[roomId].orEmpty(),
                    canPin = null,
                    canSaveToKnowledge = onSaveToKnowledge != null,
                ),
            )
            // Everything the host shows comes from this object: the allowed menu, live reactions,
            // the reader count and the handlers for reactions and actions.
            val actions = BackofficeMessageQuickActions(
                menu = menu,
                ownUserId = ownUserId,
                reactionsOf = { viewModel.reactions(roomId, message.id) },
                readerCount = { state.readReceiptsByRoom[roomId]?.get(message.id)?.count { it != ownUserId } },
                onReaction = { toggle -> viewModel.obtainEvent(toggle.toEvent(roomId, message.id)) },
                onAction = { action ->
                    when (action) {
                        MatrixMessageAction.REPLY -> onReply()
                        MatrixMessageAction.THREAD -> onThread()
                        MatrixMessageAction.SAVE_TO_KNOWLEDGE -> onSaveToKnowledge?.invoke()
                        MatrixMessageAction.COPY -> copyMessage(message)
                        MatrixMessageAction.COPY_LINK -> copyText(backofficeMessageLink(roomId, message.id))
                        MatrixMessageAction.PIN -> viewModel.obtainEvent(MatrixVMEvent.PinMessage(roomId, message.id))
                        MatrixMessageAction.UNPIN -> viewModel.obtainEvent(MatrixVMEvent.UnpinMessage(roomId, message.id))
                        MatrixMessageAction.DELETE -> viewModel.obtainEvent(MatrixVMEvent.DeleteMessage(roomId, message.id))
                        // These four need their own view, so the action is stored and the matching
                        // dialog is shown below instead of running here.
                        MatrixMessageAction.FORWARD, MatrixMessageAction.EDIT, MatrixMessageAction.READ_BY,
                        MatrixMessageAction.REPLY_IN_CHAIN -> open = action
                    }
                },
            )
            BackofficeMessageMenuHost(
                actions = actions,
                anchor = BackofficeMenuAnchor.AtPoint(IntOffset(at.x.toInt(), at.y.toInt())),
                onMoreReactions = { allReactions = true },
                onDismiss = { menuAt = null },
            )
        }
    }
    // One shared close callback returns every dialog to the closed state by clearing open.
    val close = { open = null }
    // Null and the directly run actions fall through to else, so nothing is drawn for them.
    when (open) {
        MatrixMessageAction.FORWARD -> BackofficeForwardDialog(
            viewModel = viewModel,
            message = message,
            senderName = resolveMatrixMessageSenderName(message, members, unknownSender),
            sourceRoomId = roomId,
            sourceRoomName = roomName,
            targets = forwardTargets(state, roomId),
            userId = ownUserId,
            onDismiss = close,
        )
        // The reads dialog is given the catalog room id when the room is in the catalog, and the
        // Matrix room id otherwise.
        MatrixMessageAction.READ_BY -> BackofficeMessageReadsDialog(viewModel, catalogRoom?.id ?: roomId, message.id, close)
        // Saving sends the edit event and then closes. Cancel only closes.
        MatrixMessageAction.EDIT -> MatrixEditMessageDialog(message.content, onDismiss = close) { text ->
            viewModel.obtainEvent(MatrixVMEvent.EditMessage(roomId, message.id, text))
            close()
        }
        // The chain closes first; when its callback gets true, the reply box for this message is
        // opened after it.
        MatrixMessageAction.REPLY_IN_CHAIN -> MatrixReplyChain(viewModel, state, roomId, message, members) {
            close()
            if (it) onReply()
        }
        else -> Unit
    }
    if (allReactions) {
        BackofficeReactionPicker(viewModel, roomId, message.id, ownUserId) { allReactions = false }
    }
}

/** Catalog rooms (entered first when not joined yet) and the other joined rooms, each once. */
private fun forwardTargets(state: MatrixVMState, roomId: String): List<BackofficeForwardTarget> {
    // Every known room except the current one. The two lists may share rooms; distinctBy at the
    // end removes those duplicates.
    val joined = (state.rooms + state.matrixSyncRooms).filter { it.id != roomId }
    // Archived catalog rooms, catalog rooms without a Matrix id and the current room are left out.
    // needsEntry is true only when the room is not among the joined ones.
    val catalog = state.backofficeRooms.filter { !it.isArchived && !it.matrixRoomId.isNullOrBlank() && it.matrixRoomId != roomId }
        .map { room -> BackofficeForwardTarget(room.matrixRoomId!!, room.name, needsEntry = joined.none { it.id == room.matrixRoomId }) }
    // Catalog targets come first, so on a duplicate id distinctBy keeps the catalog entry. For
    // example, room X that is in the catalog and joined is kept once, with needsEntry false.
    return (catalog + joined.map { BackofficeForwardTarget(it.id, it.name, needsEntry = false) }).distinctBy { it.matrixRoomId }
}

/**
 * Add sends the emoji as a reaction to the message, while Remove redacts the own reaction by its
 * own event id, so eventId is not used in that branch.
 */
private fun BackofficeReactionToggle.toEvent(roomId: String, eventId: String): MatrixVMEvent = when (this) {
    is BackofficeReactionToggle.Add -> MatrixVMEvent.SendReaction(roomId, eventId, emoji)
    is BackofficeReactionToggle.Remove -> MatrixVMEvent.RemoveReaction(roomId, reactionEventId)
}

/** The reply chain of [root], loaded from the back office; [onClose] gets whether to reply to it. */
@Composable
private fun MatrixReplyChain(
    viewModel: MatrixVM,
    state: MatrixVMState,
    roomId: String,
    root: MatrixMessage,
    members: List<MatrixMember>,
    onClose: (reply: Boolean) -> Unit,
) {
    // All four state values are keyed on root.id, so a different root starts with an empty list,
    // loading set and no failure.
    var replies by remember(root.id) { mutableStateOf<List<MatrixMessage>>(emptyList()) }
    var loading by remember(root.id) { mutableStateOf(true) }
    var failed by remember(root.id) { mutableStateOf(false) }
    // Incremented by the sheet's retry. As a key of the effect below, each increment runs the load
    // again.
    var attempt by remember(root.id) { mutableStateOf(0) }
    // The effect restarts on a new root or a retry, and resets the loading and failure flags
    // before each attempt.
    LaunchedEffect(root.id, attempt) {
        loading = true
        failed = false
        try {
            // The root is removed from the loaded chain because the sheet shows it separately as
            // rootMessage.
            replies = viewModel.loadBackofficeReplyChain(roomId, root.id).filter { it.id != root.id }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so that a restarted or left effect stops instead of being
            // marked failed by the general catch below.
            throw e
        } catch (_: Exception) {
            failed = true
        }
        // Reached after both success and failure, but not on cancellation, where the new run sets
        // the flags itself.
        loading = false
    }
    MatrixBackofficeChainSheet(
        roomId = roomId,
        rootMessage = root,
        replies = replies,
        currentUserId = state.userId,
        members = members,
        viewModel = viewModel,
        isLoading = loading,
        hasFailed = failed,
        onRetry = { attempt++ },
        onReply = { onClose(true) },
        onDismiss = { onClose(false) },
    )
}

/** The text of an own message, to change and save as its edit. */
@Composable
private fun MatrixEditMessageDialog(initial: String, onDismiss: () -> Unit, onSave: (String) -> Unit) {
    // Unkeyed remember: the field starts from the initial text once and then keeps the user's
    // edits.
    var text by remember { mutableStateOf(initial) }
    val focus = remember { FocusRequester() }
    // The field is focused once when the dialog appears, and a failed focus request is ignored.
    LaunchedEffect(Unit) { runCatching { focus.requestFocus() } }
    // Save is enabled only when the trimmed text differs from the original and is not blank. For
    // example, with an original of "hi", typing "hi " leaves Save disabled; the trimmed text is
    // what gets saved.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(stringResource(Res.string.matrix_action_edit)) },
        text = { OutlinedTextField(value = text, onValueChange = { text = it }, modifier = Modifier.focusRequester(focus), colors = matrixTextFieldColors()) },
        confirmButton = {
            TextButton(
                text = stringResource(Res.string.matrix_profile_save),
                onClick = { onSave(text.trim()) },
                enabled = text.isNotBlank() && text.trim() != initial,
            )
        },
        dismissButton = { TextButton(text = stringResource(Res.string.bo_msg_cancel), onClick = onDismiss) },
    )
}

/** The reactions under a message, one chip per emoji; a click adds or takes back the own one. */
@Composable
internal fun MatrixReactionChips(viewModel: MatrixVM, roomId: String, eventId: String) {
    // The flow is remembered per room and event so recomposition does not create it again. Until
    // the first emission, the list is empty.
    val reactions by remember(roomId, eventId) { viewModel.reactions(roomId, eventId) }.collectAsState(initial = emptyList())
    // When there are no reactions, no row and no top padding are added.
    if (reactions.isEmpty()) return
    Row(Modifier.padding(top = 4.dp), horizontalArrangement = Arrangement.spacedBy(4.dp)) {
        // One chip per merged key, with its count, and highlighted when the own user has reacted.
        mergeReactionsByKey(reactions).forEach { reaction ->
            Text(
                text = "${reaction.emoji} ${reaction.count}",
                modifier = Modifier
                    .clip(RoundedCornerShape(10.dp))
                    .background(if (reaction.reactedByMe) SuperAppTheme.brandSoft else SuperAppTheme.colors.textFieldContainer)
                    .clickable {
                        // The toggle is decided at click time from the raw reaction list and the
                        // current user id, so it either adds the emoji or removes the own reaction
                        // event.
                        val toggle = backofficeReactionToggle(reaction.emoji, reactions, viewModel.state.value.userId.orEmpty())
                        viewModel.obtainEvent(toggle.toEvent(roomId, eventId))
                    }
                    .padding(horizontal = 6.dp, vertical = 2.dp),
                color = SuperAppTheme.colors.textPrimary,
                fontSize = 12.sp,
            )
        }
    }
}
