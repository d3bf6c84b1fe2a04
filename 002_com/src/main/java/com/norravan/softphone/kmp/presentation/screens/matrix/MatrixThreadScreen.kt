/*
 * Shows one message thread of a room, taken from the shared MatrixVM state. The code picks the
 * root message by id from the room's message list, plus every other message whose threadRootId
 * points at it, and shows them in a lazy list under a header. A composer sits at the bottom of the
 * screen. The draft text and the emoji picker's visibility are local state. Sending only sends a
 * SendThreadMessage event to the view model, so a new reply appears only when the state flow emits
 * an updated message list. The public entry point composes all of the content inside
 * MatrixCopyNoticeScope.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.norravan.softphone.core_ui.composition.LocalIsDarkTheme
import com.norravan.softphone.kmp.platform.ConfigureSystemBars
import com.norravan.softphone.kmp.platform.isDesktop
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.elementSub
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.components.EmptyState
import com.norravan.superapp.designsystem.components.GradientHeader
import com.norravan.superapp.designsystem.components.HeaderIconButton
import com.norravan.superapp.designsystem.components.KitRule
import com.norravan.superapp.designsystem.icons.BackofficeIcons
import com.norravan.superapp.designsystem.tokens.TypographyTokens

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.backoffice_ws_back
import torbeto.composeapp.generated.resources.matrix_no_messages
import torbeto.composeapp.generated.resources.matrix_thread_title
import torbeto.composeapp.generated.resources.matrix_unknown_sender
import torbeto.composeapp.generated.resources.sa_cf_thread_replies

import org.jetbrains.compose.resources.stringResource

/** Minimum height of the thread header. */
private const val HEADER_MIN_HEIGHT_DP = 56
/** Font size of the thread header title. */
private const val HEADER_TITLE_SP = 16

/**
 * Thread view: the thread root on top, its replies beneath, and a composer that sends into
 * the thread.
 */
@Composable
fun MatrixThreadScreen(
    roomId: String,
    rootMessageId: String,
    viewModel: MatrixVM,
    goBack: () -> Unit,
) {
    MatrixCopyNoticeScope {
        MatrixThreadContent(roomId, rootMessageId, viewModel, goBack)
    }
}

@Composable
private fun MatrixThreadContent(
    roomId: String,
    rootMessageId: String,
    viewModel: MatrixVM,
    goBack: () -> Unit,
) {
    val isDark = LocalIsDarkTheme.current
    ConfigureSystemBars(isDark)
    // collectAsState recomposes this function on each emission of viewModel.state, so every value
    // below is read from the latest snapshot.
    val viewState by viewModel.state.collectAsState()

    // A room missing from messagesMap or membersByRoom becomes an empty list, so the lookups and
    // filters below need no null checks.
    val messages = viewState.messagesMap[roomId].orEmpty()
    val currentUserId = viewState.userId.orEmpty()
    val members = viewState.membersByRoom[roomId].orEmpty()
    // Stays null when the room list has no entry with this id; the header then shows only its
    // fixed title.
    val roomName = remember(viewState.rooms, roomId) { viewState.rooms.firstOrNull { it.id == roomId }?.name }

    // Both lookups are keyed on the list instance and rootMessageId, so they rerun only when the
    // state emits a new message list or the thread changes. The root is kept out of replies even
    // if its own threadRootId equals its id.
    val root = remember(messages, rootMessageId) { messages.firstOrNull { it.id == rootMessageId } }
    val replies = remember(messages, rootMessageId) {
        messages.filter { it.threadRootId == rootMessageId && it.id != rootMessageId }
    }

    val unknownSender = stringResource(Res.string.matrix_unknown_sender)
    // Plain remember, not saved state: the draft and the picker flag survive recomposition but
    // reset when this content leaves composition.
    var text by remember { mutableStateOf("") }
    var showEmoji by remember { mutableStateOf(false) }
    val copyMessage = rememberMatrixMessageCopier()
    val listState = rememberLazyListState()
    val composerFocus = remember { FocusRequester() }

    // Desktop: land the caret in the composer as soon as the thread panel opens.
    LaunchedEffect(rootMessageId) {
        // requestFocus throws if the requester is not yet attached to a focusable node, and
        // runCatching drops that failure. The effect reruns only when rootMessageId changes.
        if (isDesktop()) runCatching { composerFocus.requestFocus() }
    }

    // imePadding on the whole column lifts the composer above the soft keyboard, while the
    // weighted middle area shrinks to fit.
    Column(modifier = Modifier.fillMaxSize().background(SuperAppTheme.colors.background).imePadding()) {
        ThreadHeader(roomName = roomName, onBack = goBack)
        // The root can be absent from the loaded room messages. The empty state then takes the
        // remaining height so the composer stays at the bottom, and sending still targets
        // rootMessageId.
        if (root == null) {
            EmptyState(BackofficeIcons.chatBubble, stringResource(Res.string.matrix_no_messages), null, Modifier.weight(1f))
        } else {
            Box(modifier = Modifier.weight(1f).fillMaxWidth()) {
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    state = listState,
                    contentPadding = PaddingValues(horizontal = 12.dp, vertical = 8.dp),
                ) {
                    // Stable keys let LazyColumn keep item state and scroll position when new
                    // replies are inserted.
                    item(key = "root") {
                        // Thread rows are built with sendStatus null and an empty onReport lambda,
                        // so no delivery status is shown here and reporting does nothing. The root
                        // always shows its sender.
                        MatrixCopyContextMenu(onCopy = { copyMessage(root) }) {
                            MatrixMessageRow(
                                viewModel = viewModel,
                                roomId = roomId,
                                members = members,
                                unknownSender = unknownSender,
                                message = root,
                                isOwn = root.senderId == currentUserId,
                                showSender = true,
                                sendStatus = null,
                                onCopy = { copyMessage(root) },
                                onReport = {},
                            )
                        }
                    }
                    // The divider count is the size of the filtered replies list, so it can be
                    // zero while the root is shown.
                    item(key = "replies") { RepliesDivider(replies.size) }
                    items(replies.size, key = { replies[it].id }) { index ->
                        val message = replies[index]
                        val previous = replies.getOrNull(index - 1)
                        // A reply shows its sender only when it starts a run by a different sender
                        // than the reply before it. For example, senders A, A, B, A give true,
                        // false, true, true. The first reply always shows its sender, because
                        // previous is null at index 0, whoever sent the root.
                        val showSender = previous == null || previous.senderId != message.senderId
                        MatrixCopyContextMenu(onCopy = { copyMessage(message) }) {
                            MatrixMessageRow(
                                viewModel = viewModel,
                                roomId = roomId,
                                members = members,
                                unknownSender = unknownSender,
                                message = message,
                                isOwn = message.senderId == currentUserId,
                                showSender = showSender,
                                sendStatus = null,
                                onCopy = { copyMessage(message) },
                                onReport = {},
                            )
                        }
                    }
                }
                // The scrollbar is drawn over the list's right edge and shares listState, so it
                // follows the list's scroll position.
                BackofficeVerticalScrollbar(
                    state = listState,
                    modifier = Modifier.align(Alignment.CenterEnd).fillMaxHeight(),
                )
            }
        }
        // navigationBarsPadding keeps the composer above the system navigation bar.
        Box(modifier = Modifier.fillMaxWidth().navigationBarsPadding().padding(horizontal = 12.dp)) {
            MatrixComposer(
                text = text,
                onTextChange = { text = it },
                onSend = {
                    val body = text.trim()
                    if (body.isNotEmpty()) {
                        viewModel.obtainEvent(MatrixVMEvent.SendThreadMessage(roomId, rootMessageId, body))
                        text = ""
                    }
                },
                onAttach = null,
                onToggleEmoji = { showEmoji = true },
                focusRequester = composerFocus,
            )
        }
    }

    // The picker is composed outside the Column. Each pick appends the emoji to the end of the
    // draft, not at the caret, and then closes the picker.
    if (showEmoji) {
        MatrixEmojiPicker(
            onPick = { emoji ->
                text += emoji
                showEmoji = false
            },
            onDismiss = { showEmoji = false },
        )
    }
}

/**
 * Shows the fixed thread title, with the room name as a subtitle only when it is non-null and not
 * blank. Both lines are limited to one line with an ellipsis.
 */
@Composable
private fun ThreadHeader(
    roomName: String?,
    onBack: () -> Unit,
) {
    GradientHeader {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .defaultMinSize(minHeight = HEADER_MIN_HEIGHT_DP.dp)
                .padding(horizontal = 8.dp, vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            HeaderIconButton(
                icon = BackofficeIcons.arrowBack,
                contentDescription = stringResource(Res.string.backoffice_ws_back),
                onClick = onBack,
            )
            // weight(1f) gives the text column the width left after the back button, so long names
            // are cut off with an ellipsis instead of pushing the row wider.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = stringResource(Res.string.matrix_thread_title),
                    color = SuperAppTheme.colors.textPrimary,
                    style = TextStyle(fontSize = HEADER_TITLE_SP.sp, fontWeight = FontWeight.SemiBold),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                roomName?.takeIf { it.isNotBlank() }?.let {
                    Text(
                        text = it,
                        color = SuperAppTheme.elementSub,
                        style = TypographyTokens.regular12.toTextStyle(),
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
            }
        }
    }
}

/**
 * Places a label with the reply count between two rules that split the remaining width equally.
 * The count is passed as the format argument of the plural-free string resource.
 */
@Composable
private fun RepliesDivider(count: Int) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Equal weights on both rules keep the label centred, whatever the length of the localized
        // text.
        KitRule(modifier = Modifier.weight(1f))
        Text(
            text = stringResource(Res.string.sa_cf_thread_replies, count),
            color = SuperAppTheme.elementSub,
            style = TypographyTokens.regular12.toTextStyle(),
        )
        KitRule(modifier = Modifier.weight(1f))
    }
}
