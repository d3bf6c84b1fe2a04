/*
 * Shows a modal bottom sheet with a message chain: the root message, its replies, and rows for the
 * loading, empty and failure states. All state arrives as parameters. Retry, reply and dismiss are
 * passed back to the caller through callbacks. Every message, root or reply, goes through
 * ChainMessageRow. That row wraps the shared message row in a copy context menu and feeds it the
 * same room, members and view model. The list items are keyed by fixed strings or message ids, so
 * each state row keeps its own identity across recompositions.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norravan.softphone.core.model.matrix.MatrixMember
import com.norravan.softphone.core.model.matrix.MatrixMessage
import com.norravan.softphone.core_ui.theme.Theme
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.matrix_backoffice_chain
import torbeto.composeapp.generated.resources.matrix_chain_load_failed
import torbeto.composeapp.generated.resources.matrix_chain_loading
import torbeto.composeapp.generated.resources.matrix_chain_no_replies
import torbeto.composeapp.generated.resources.matrix_chain_root_missing
import torbeto.composeapp.generated.resources.matrix_comments_retry
import torbeto.composeapp.generated.resources.matrix_to_reply
import torbeto.composeapp.generated.resources.matrix_unknown_sender
import org.jetbrains.compose.resources.stringResource

@Composable
fun MatrixBackofficeChainSheet(
    roomId: String,
    rootMessage: MatrixMessage?,
    replies: List<MatrixMessage>,
    currentUserId: String?,
    members: List<MatrixMember>,
    viewModel: MatrixVM,
    isLoading: Boolean,
    hasFailed: Boolean,
    onRetry: () -> Unit,
    onReply: () -> Unit,
    onDismiss: () -> Unit,
) {
    // With skipPartiallyExpanded set to true, the sheet opens straight to full height instead of
    // stopping at a half-expanded position first.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val title = stringResource(Res.string.matrix_backoffice_chain)
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        containerColor = Theme.colors.primaryBackgroundColor,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Text(
                text = title,
                modifier = Modifier.padding(horizontal = 4.dp, vertical = 4.dp),
                color = Theme.colors.primaryTextColor,
                fontSize = 18.sp,
            )
            // Capping the height at 560dp makes long chains scroll inside the list, and the reply
            // button below it stays on screen.
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(max = 560.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                // A missing root is replaced by a placeholder row, but any replies are still
                // listed under it.
                if (rootMessage == null) {
                    item(key = "chain-root-missing") {
                        Text(
                            text = stringResource(Res.string.matrix_chain_root_missing),
                            modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
                            color = Theme.colors.primaryTextColor,
                        )
                    }
                } else {
                    // The prefix gives the root a key that differs from the bare-id keys of the
                    // replies. A root that also appears in the replies therefore does not produce
                    // a clashing key.
                    item(key = "chain-root-${rootMessage.id}") {
                        ChainMessageRow(
                            roomId = roomId,
                            message = rootMessage,
                            currentUserId = currentUserId,
                            members = members,
                            viewModel = viewModel,
                        )
                    }
                }
                // LazyColumn rejects duplicate keys, so repeated ids are dropped and the first
                // occurrence of each is kept. For example, replies [a, b, a] render as [a, b].
                val visibleReplies = replies.distinctBy(MatrixMessage::id)
                items(visibleReplies, key = MatrixMessage::id) { message ->
                    ChainMessageRow(
                        roomId = roomId,
                        message = message,
                        currentUserId = currentUserId,
                        members = members,
                        viewModel = viewModel,
                    )
                }
                // The loading row takes precedence over the empty-state text, so both never show
                // at the same time.
                if (isLoading) {
                    item(key = "chain-loading") {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 12.dp, vertical = 8.dp),
                        ) {
                            CircularProgressIndicator(
                                modifier = Modifier.width(18.dp).height(18.dp),
                                strokeWidth = 2.dp,
                            )
                            // Weight 1f gives the label all the row width left after the 18dp
                            // indicator.
                            Text(
                                modifier = Modifier.weight(1f),
                                text = stringResource(Res.string.matrix_chain_loading),
                                color = Theme.colors.primaryTextColor,
                            )
                        }
                    }
                } else if (!hasFailed && replies.isEmpty()) {
                    // This branch checks the unfiltered replies list. The "no replies" text
                    // therefore appears only when loading is false, failure is false and the list
                    // is empty. With loading false, failure true and no replies, only the failure
                    // item below is shown.
                    item(key = "chain-empty") {
                        Text(
                            text = stringResource(Res.string.matrix_chain_no_replies),
                            modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
                            color = Theme.colors.primaryTextColor,
                        )
                    }
                }
                // This is a separate check, not part of the chain above, so the failure row with
                // its retry button can appear together with the loading row when both flags are
                // true.
                if (hasFailed) {
                    item(key = "chain-failed") {
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(12.dp),
                        ) {
                            Text(
                                text = stringResource(Res.string.matrix_chain_load_failed),
                                color = Theme.colors.errorAccentColor,
                            )
                            TextButton(onClick = onRetry) {
                                Text(stringResource(Res.string.matrix_comments_retry))
                            }
                        }
                    }
                }
            }
            // The reply button is shown only when a root exists to reply to. It sits outside the
            // LazyColumn, so it stays pinned under the list instead of scrolling with it.
            if (rootMessage != null) {
                TextButton(
                    onClick = onReply,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 12.dp),
                ) {
                    Text(stringResource(Res.string.matrix_to_reply))
                }
            }
        }
    }
}

/**
 * Renders one chain message in the shared message row, wrapped in a context menu whose copy action
 * copies that message. The own-message flag comes from comparing the sender with the current user.
 */
@Composable
private fun ChainMessageRow(
    roomId: String,
    message: MatrixMessage,
    currentUserId: String?,
    members: List<MatrixMember>,
    viewModel: MatrixVM,
) {
    // When the sender matches the current user, the row is rendered as the user's own message
    // through isOwn.
    val isMine = message.senderId == currentUserId
    val copyMessage = rememberMatrixMessageCopier()
    // Keying on the copier and the message means the context-menu lambda is rebuilt only when one
    // of them changes.
    val rowCopyAction = remember(copyMessage, message) {
        { copyMessage(message) }
    }
    MatrixCopyContextMenu(onCopy = rowCopyAction) {
        // Each row in the chain shows its sender and passes a null send status.
        MatrixMessageRow(
            viewModel = viewModel,
            roomId = roomId,
            members = members,
            unknownSender = stringResource(Res.string.matrix_unknown_sender),
            message = message,
            isOwn = isMine,
            showSender = true,
            sendStatus = null,
            onCopy = { copyMessage(message) },
            onReport = {},
        )
    }
}
