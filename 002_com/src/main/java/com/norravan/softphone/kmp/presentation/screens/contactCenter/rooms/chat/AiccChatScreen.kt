/*
 * Renders a contact-center room chat: AiccChatScreen collects the view model state, derives a
 * view, a windowed list of feed rows, search hits and per-room marks, and passes them through
 * composition locals to AiccChatScreenContent. The content stacks the header, status bands, search
 * bar, imported history and the main AiccFeedList, with a maximized session layer or a thread
 * overlay drawn over the feed. A jump goes through a serial-stamped target state that a
 * LaunchedEffect scrolls to and briefly highlights. AiccFeedList first widens the session window
 * at its old edge, then pages earlier history, and an idle counter limits the automatic loads.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.scaleIn
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Modifier
import com.norravan.softphone.core.model.aicc.chat.AiccChatMessage
import com.norravan.superapp.designsystem.rememberReduceMotion
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norravan.softphone.core.model.aicc.chat.authorLabel
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomThreads
import com.norravan.softphone.core.model.aicc.rooms.AiccThreadOrigin
import com.norravan.superapp.designsystem.SuperAppTheme
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_chat_kc1_readonly
import torbeto.composeapp.generated.resources.aicc_chat_thread_replies
import torbeto.composeapp.generated.resources.aicc_chat_thread_title
import torbeto.composeapp.generated.resources.aicc_chat_thread_to_room
import org.jetbrains.compose.resources.stringResource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.KeyboardArrowDown
import androidx.compose.material.icons.rounded.KeyboardArrowUp
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.isShiftPressed
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import com.norravan.superapp.designsystem.elementBrand
import torbeto.composeapp.generated.resources.aicc_chat_close
import torbeto.composeapp.generated.resources.aicc_chat_search
import torbeto.composeapp.generated.resources.aicc_chat_search_count
import torbeto.composeapp.generated.resources.aicc_chat_search_next
import torbeto.composeapp.generated.resources.aicc_chat_search_none
import torbeto.composeapp.generated.resources.aicc_chat_search_prev
import androidx.compose.ui.graphics.vector.ImageVector
import com.norravan.softphone.kmp.presentation.screens.matrix.LocalMatrixCopyNotice
import torbeto.composeapp.generated.resources.aicc_chat_email_bind_not_candidate
import torbeto.composeapp.generated.resources.aicc_chat_email_bind_not_served
import torbeto.composeapp.generated.resources.aicc_chat_email_bind_refused
import torbeto.composeapp.generated.resources.aicc_chat_email_bind_rejected
import torbeto.composeapp.generated.resources.aicc_chat_email_bind_unavailable
import torbeto.composeapp.generated.resources.aicc_chat_email_bind_unknown_room
import torbeto.composeapp.generated.resources.aicc_chat_email_bound
import torbeto.composeapp.generated.resources.aicc_chat_email_reopen_chain_open
import torbeto.composeapp.generated.resources.aicc_chat_email_reopen_failed
import torbeto.composeapp.generated.resources.aicc_chat_email_reopened
import torbeto.composeapp.generated.resources.aicc_chat_matrix_unavailable
import torbeto.composeapp.generated.resources.aicc_chat_session_finish_failed
import torbeto.composeapp.generated.resources.aicc_chat_session_no_reply_failed
import torbeto.composeapp.generated.resources.aicc_chat_session_work_failed
import androidx.compose.ui.graphics.ImageBitmap
import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.chat.AiccMatrixFile
import com.norravan.softphone.kmp.platform.decodeImageBitmap
import com.norravan.softphone.kmp.platform.saveMediaToDownloads
import com.norravan.softphone.kmp.presentation.screens.matrix.MatrixBitmapCache
import com.norravan.softphone.kmp.presentation.screens.matrix.MatrixCopyNotice
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.norravan.softphone.core.model.aicc.chat.AiccRoomTimeline
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomThread
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer.AiccComposerRequests
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.foundation.focusable
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.setValue
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.isCtrlPressed
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.ClipboardManager
import com.norravan.softphone.core.model.aicc.AiccFailure
import com.norravan.softphone.core.model.aicc.chat.AiccRoomChatError
import com.norravan.softphone.core.model.aicc.chat.AiccRoomChatStatus
import com.norravan.softphone.core.model.aicc.chat.AiccSessionStyleStore
import torbeto.composeapp.generated.resources.aicc_chat_card_failed
import torbeto.composeapp.generated.resources.aicc_chat_filter_no_sessions
import torbeto.composeapp.generated.resources.aicc_chat_no_messages
import androidx.compose.animation.AnimatedVisibilityScope
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer.AiccSessionComposer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.AnnotatedString
import com.norravan.softphone.core.model.aicc.chat.AiccStoriesAskStore
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer.AiccComposerEdits
import kotlinx.coroutines.delay
import org.koin.compose.koinInject
import torbeto.composeapp.generated.resources.aicc_chat_saved
import torbeto.composeapp.generated.resources.aicc_chat_save_failed
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import com.norravan.softphone.core.model.aicc.chat.showDevices

/**
 * One curve for both the fade and the scale of the maximized layer, so the two move in step.
 */
private val MAXIMIZE_EASING = CubicBezierEasing(0.2f, 0f, 0f, 1f)

/**
 * Plays an enter-only animation: the transition state starts invisible and targets visible, so the
 * fade and the scale up from 96 percent run once when the layer first composes. The caller wraps
 * it in key(maximizedRoot.id), so maximizing a different root creates a fresh state and the
 * animation plays again.
 */
@Composable
private fun MaximizedLayer(root: AiccChatMessage, info: AiccSessionInfo, host: AiccSessionHost) {
    val reduce = rememberReduceMotion()
    // Remembered without keys, so the state lives as long as this layer instance; a new root gets
    // a new instance only through the caller's key.
    val appear = remember { MutableTransitionState(false).apply { targetState = true } }
    // With reduce motion on, both tweens get a zero duration and the layer appears at once instead
    // of over 300 ms.
    val ms = if (reduce) 0 else 300
    AnimatedVisibility(
        visibleState = appear,
        modifier = Modifier.fillMaxSize(),
        enter = fadeIn(tween(ms, easing = MAXIMIZE_EASING)) +
            scaleIn(tween(ms, easing = MAXIMIZE_EASING), initialScale = 0.96f),
    ) {
        MaximizedContent(root, info, host, this)
    }
}

/** Scrolls the session head into view and, in a reversed list, reveals any part of it clipped at the viewport end. */
private suspend fun keepSessionHeadInView(
    listState: LazyListState,
    rows: List<AiccFeedRow>,
    root: String,
    newestTop: Boolean,
) {
    // The head is matched by row key against the session root id; when no row carries that key,
    // nothing scrolls.
    val feedIdx = rows.indexOfFirst { it.key == root }
    if (feedIdx < 0) return
    // A reversed LazyColumn indexes from the bottom.
    val lazyIdx = if (newestTop) feedIdx else rows.size - 1 - feedIdx
    // Reversed-list branch: if the head is not laid out, scroll to it first, then measure whether
    // its far end is cut off.
    if (!newestTop) {
        if (listState.layoutInfo.visibleItemsInfo.none { it.key == root }) {
            listState.scrollToItem(lazyIdx)
            // Waits one frame so layoutInfo reflects the jump before the head is looked up again;
            // without it the head would still be missing from visibleItemsInfo.
            withFrameNanos {}
        }
        val head = listState.layoutInfo.visibleItemsInfo.firstOrNull { it.key == root } ?: return
        // Example: head offset 900, size 300, viewport end 1000 gives an overshoot of 200, so the
        // list scrolls 200 px and the head's end meets the viewport end; zero or less means it
        // already fits.
        val overshoot = (head.offset + head.size) - listState.layoutInfo.viewportEndOffset
        if (overshoot > 0) listState.scrollBy(overshoot.toFloat())
    } else if (listState.layoutInfo.visibleItemsInfo.none { it.key == root }) {
        listState.scrollToItem(lazyIdx)
    }
}

/**
 * Full-screen thread view: a header with back button, glyph, title, status and head actions, an
 * optional bot-mode failure band, then the thread feed, or ghosts until its timeline first emits.
 * A retry counter re-creates the timeline flow to reload it.
 */
@Composable
private fun AiccThreadOverlay(
    vm: AiccChatVM,
    root: String,
    host: AiccSessionHost,
    view: AiccChatView,
    onBack: () -> Unit,
    modifier: Modifier,
) {
    // Keyed by root, so opening a different thread starts the retry counter over at 0.
    val retry = remember(root) { mutableIntStateOf(0) }
    // Bumping the retry counter re-creates the timeline flow for the thread root.
    val merge = retry.intValue
    // Keyed by root and the counter, so each retry asks the view model for a new flow;
    // collectAsState then restarts collection on that flow.
    val state = remember(root, merge) { vm.sessionTimeline(root) }
    val live = state.collectAsState(initial = null)
    val session = view.sessions[root]
    // The session's own thread wins; otherwise the room's thread list is searched by root event
    // id. It stays null for a reply thread that is not a session.
    val thread = session?.thread ?: AiccRoomThreads.of(view.room).firstOrNull { it.rootEventId == root }
    val provisional = thread?.origin == AiccThreadOrigin.KC1  // KC-1 imported threads are read-only.
    // The inbound and read-only flags are combined at the feed call below, where either one being
    // true sets the same argument.
    val inbound = session?.call == true
    val live2 = live.value
    val rootMessage = live2?.messages?.firstOrNull { it.id == root }
    val authorNames = rememberAiccAuthorNames()
    // Title: the thread's session name, else the root message's author, else a generic thread title.
    val title = thread?.let { aiccTitledSessionName(view.room, it) }?.takeIf { it.isNotEmpty() }
        ?: rootMessage?.let { message -> live2?.let { line -> authorNames.of(authorLabel(message.sender, line.names, line.selfId)) } }
        ?: stringResource(Res.string.aicc_chat_thread_title)
    // Three cases: with no thread the status is the reply count, 0 until the timeline reports it;
    // a KC-1 thread shows the read-only text; any other thread gets its status text at the state's
    // current time.
    val status = when {
        thread == null -> stringResource(Res.string.aicc_chat_thread_replies, live2?.threadReplies?.get(root) ?: 0)
        provisional -> stringResource(Res.string.aicc_chat_kc1_readonly)
        else -> aiccStatusText(thread, host.state.nowMs)
    }
    val feed = rememberLazyListState()
    // Work state only applies to threads that are not read-only imports.
    val work = thread?.takeIf { !provisional }?.let { aiccSessionWork(it, host.state.operatorId, host.state.workPending) }

    // The opaque background hides the room feed under the overlay.
    Column(modifier
        .aiccCoverPointer()
        .background(SuperAppTheme.colors.background)
    ) {
        // Header row: back button, session glyph and turn dot, title and status, head actions.
        Row(
            Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            val back = stringResource(Res.string.aicc_chat_thread_to_room)
            Icon(
                Icons.AutoMirrored.Rounded.ArrowBack,
                back,
                Modifier.size(32.dp).clip(CircleShape)
                    .clickable(onClickLabel = back, role = Role.Button, onClick = onBack)
                    .padding(6.dp),
                tint = SuperAppTheme.colors.textSecondary,
            )
            // The glyph and turn dot need a thread; a plain reply thread shows only back, title
            // and status.
            if (thread != null) {
                val channelName = session?.channel ?: AiccRoomThreads.threadChannel(view.room, thread)
                AiccSessionGlyph(thread, channelName, 32.dp)
                AiccSessionTurnDot(thread, work?.view)
            }
            // Weight 1 gives the title column all width left after the fixed-size icons and head
            // actions.
            Column(Modifier.weight(1f)) {
                Text(title, maxLines = 1, overflow = TextOverflow.Ellipsis, style = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.SemiBold), color = SuperAppTheme.colors.textPrimary)
                Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Weight without fill lets the status shrink and ellipsize, so the work status
                    // next to it keeps its room.
                    Text(status, maxLines = 1, overflow = TextOverflow.Ellipsis, modifier = Modifier.weight(1f, fill = false), style = TextStyle(fontSize = 13.sp), color = AICC_CHAT_MUTED)
                    work?.let { AiccSessionWorkStatus(it.view) }
                }
            }
            // Head actions are offered only for a real session thread that is not a KC-1 import.
            if (thread != null && !provisional) SessionHeadActions(thread, session, host, true)
        }
        // Bot-mode failure for this thread's interaction, if any.
        if (thread != null) host.state.botModeErrors[thread.interactionId]?.let {
            // The band is keyed by the thread's interaction id in the shared bot-mode error map.
            AiccChatBand(aiccFailureText(it), true)
        }
        // Placeholder ghosts until the timeline has loaded.
        if (live2 == null) AiccMessageGhosts()
        else {
            // The client id is null unless both the thread and the root message's sender are
            // known.
            val clientId = thread?.let { rootMessage?.sender?.let { sender -> aiccSessionClientId(sender, inbound, thread.participantKey, host.state.accountId) } }
            // The key is the MutableIntState holder itself, which stays the same across
            // increments, so one increment lambda is kept per root.
            val retryLoad = remember(retry) { { retry.intValue += 1 } }
            AiccSessionFeedList(host, root, thread, session, live2, clientId, feed, inbound || provisional, retryLoad)
        }
    }
}

// Search bar of the chat screen: a focused query field, a match counter and
// previous, next and close controls.
@Composable
private fun SearchBar(
    query: String,
    count: Int,
    index: Int,
    onQuery: (String) -> Unit,
    onStep: (Int) -> Unit,
    onClose: () -> Unit,
) {
    // Focus is requested once, on first composition; runCatching keeps a failed request from
    // throwing out of the effect.
    val focus = remember { FocusRequester() }
    LaunchedEffect(Unit) { runCatching { focus.requestFocus() } }
    val placeholder = stringResource(Res.string.aicc_chat_search)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 24.dp, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        BasicTextField(
            value = query,
            onValueChange = onQuery,
            singleLine = true,
            textStyle = TextStyle(color = SuperAppTheme.colors.textPrimary, fontSize = 14.sp),
            cursorBrush = SolidColor(SuperAppTheme.elementBrand),
            modifier = Modifier
                .weight(1f)
                .focusRequester(focus)
                .onPreviewKeyEvent {
                    // Only key-down is handled. Enter or NumPad Enter steps to the next hit,
                    // Shift+Enter to the previous, Escape closes; returning true consumes the key
                    // before the text field sees it, and any other key falls through to normal
                    // editing.
                    if (it.type != KeyEventType.KeyDown) false else when (it.key) {
                        Key.Enter, Key.NumPadEnter -> {
                            onStep(if (it.isShiftPressed) -1 else 1); true
                        }

                        Key.Escape -> {
                            onClose(); true
                        }

                        else -> false
                    }
                }
                .clip(RoundedCornerShape(8.dp))
                .background(SuperAppTheme.colors.background)
                .padding(1.dp)
                .clip(RoundedCornerShape(8.dp))
                .padding(horizontal = 8.dp, vertical = 6.dp),
            decorationBox = { inner ->
                Box {
                    // The placeholder sits under the inner field and only while the query is
                    // empty, so it disappears with the first typed character.
                    if (query.isEmpty()) Text(placeholder, color = AICC_CHAT_MUTED, fontSize = 13.sp)
                    inner()
                }
            },
        )
        // The counter shows only for a non-blank query: "none" when there are no hits, otherwise
        // the caller's 1-based index out of the count.
        if (query.isNotBlank()) {
            Text(
                if (count == 0) stringResource(Res.string.aicc_chat_search_none) else stringResource(
                    Res.string.aicc_chat_search_count,
                    index,
                    count
                ),
                color = AICC_CHAT_MUTED,
                maxLines = 1,
                style = TextStyle(fontSize = 12.sp),
            )
        }
        // The arrow buttons send the same steps as Shift+Enter and Enter.
        SmallIcon(Icons.Rounded.KeyboardArrowUp, stringResource(Res.string.aicc_chat_search_prev), onClick = { onStep(-1) })
        SmallIcon(Icons.Rounded.KeyboardArrowDown, stringResource(Res.string.aicc_chat_search_next), onClick = { onStep(1) })
        SmallIcon(Icons.Rounded.Close, stringResource(Res.string.aicc_chat_close), onClick = onClose)
    }
}

/**
 * A 28 dp circular icon button; the label serves both as content description and as click label
 * for accessibility.
 */
@Composable
private fun SmallIcon(
    icon: ImageVector,
    label: String,
    onClick: () -> Unit,
) {
    // Padding after clickable keeps the whole 28 dp circle as the touch and ripple area while the
    // glyph is inset by 4 dp.
    Icon(
        imageVector = icon,
        contentDescription = label,
        tint = SuperAppTheme.colors.textSecondary,
        modifier = Modifier
            .size(28.dp)
            .clip(CircleShape)
            .clickable(onClickLabel = label, role = Role.Button, onClick = onClick)
            .padding(4.dp),
    )
}

/**
 * Turns the current notice into text, shows it through the ambient copy notice and then clears it
 * in the view model. With no notice it returns before composing anything else.
 */
@Composable
private fun NoticeEffect(
    state: AiccChatState,
    vm: AiccChatVM,
) {
    val copyNotice = LocalMatrixCopyNotice.current
    val notice = state.notice ?: return
    val text = when (notice.kind) {
        // Text falls back in order: chat failure text, then general failure text, then the generic
        // unavailable message.
        AiccChatNoticeKind.ACTION_FAILED ->
            notice.chatFailure?.let { aiccChatFailureText(it) }
                ?: notice.failure?.let { aiccFailureText(it) }
                ?: stringResource(Res.string.aicc_chat_matrix_unavailable)
        AiccChatNoticeKind.BOUND -> stringResource(Res.string.aicc_chat_email_bound, notice.subject.orEmpty())
        AiccChatNoticeKind.BIND_REFUSED -> stringResource(Res.string.aicc_chat_email_bind_refused)
        AiccChatNoticeKind.BIND_REJECTED -> stringResource(Res.string.aicc_chat_email_bind_rejected)
        AiccChatNoticeKind.BIND_UNAVAILABLE -> stringResource(Res.string.aicc_chat_email_bind_unavailable)
        AiccChatNoticeKind.BIND_NOT_SERVED -> stringResource(Res.string.aicc_chat_email_bind_not_served)
        AiccChatNoticeKind.BIND_NOT_CANDIDATE -> stringResource(Res.string.aicc_chat_email_bind_not_candidate)
        AiccChatNoticeKind.BIND_UNKNOWN_ROOM -> stringResource(Res.string.aicc_chat_email_bind_unknown_room)
        AiccChatNoticeKind.REOPENED -> stringResource(Res.string.aicc_chat_email_reopened)
        AiccChatNoticeKind.REOPEN_CHAIN_OPEN -> stringResource(Res.string.aicc_chat_email_reopen_chain_open)
        AiccChatNoticeKind.REOPEN_FAILED -> stringResource(Res.string.aicc_chat_email_reopen_failed)
        AiccChatNoticeKind.WORK_FAILED ->
            aiccActionFailureText(notice.failure, stringResource(Res.string.aicc_chat_session_work_failed), false)
        AiccChatNoticeKind.NO_REPLY_FAILED ->
            aiccActionFailureText(notice.failure, stringResource(Res.string.aicc_chat_session_no_reply_failed), false)
        // Of the three session action failures, only the finish failure passes true as the last
        // argument.
        AiccChatNoticeKind.FINISH_FAILED ->
            aiccActionFailureText(notice.failure, stringResource(Res.string.aicc_chat_session_finish_failed), true)
    }
    // Only a bind and a reopen are shown as success; every other kind is shown as a failure.
    val success = notice.kind == AiccChatNoticeKind.BOUND || notice.kind == AiccChatNoticeKind.REOPENED
    // Re-run only when a new notice (by serial) arrives.
    LaunchedEffect(notice.serial) {
        // If no copy-notice host is provided, the text is not shown, but the notice is still
        // dismissed so it does not linger in state.
        copyNotice?.show(text, success)
        vm.dismissNotice()
    }
}

/** Картинка по fileId: из кэша, иначе скачать, декодировать и положить в кэш. */
private suspend fun loadImage(vm: AiccChatVM, fileId: String): ImageBitmap? {
    // The prefix keeps these entries apart from other keys in the shared bitmap cache.
    val key = "aicc:$fileId"
    // A cache hit returns without any download.
    MatrixBitmapCache.get(key)?.let { return it }
    // A thrown download and a non-success result both end as null, and nothing is cached, so the
    // next call tries again.
    val res = runCatching { vm.download(fileId, false) }.getOrNull()
    val bytes = (res as? AiccResult.Success)?.value?.bytes ?: return null
    // Decoding runs on the default dispatcher off the main thread; a decode error also returns
    // null without caching.
    val bmp = withContext(Dispatchers.Default) { runCatching { decodeImageBitmap(bytes) }.getOrNull() } ?: return null
    MatrixBitmapCache.put(key, bmp)
    return bmp
}

/** Скачать файл и сохранить в загрузки. Результат показывается через [notice]. */
internal suspend fun saveFile(
    vm: AiccChatVM,
    file: AiccMatrixFile,
    notice: MatrixCopyNotice?,
    savedLabel: String,
    failedLabel: String,
) {
    // Download with the second argument true; any failure or non-success result leaves content
    // null.
    val content = (runCatching { vm.download(file.fileId, true) }.getOrNull() as? AiccResult.Success)
        ?.value
    val path = content?.let {
        // Writing to downloads runs on the default dispatcher; a null path means the save failed.
        withContext(Dispatchers.Default) { saveMediaToDownloads(it.bytes, file.fileName, file.mimeType) }
    }
    // The saved label is joined straight to the path with no separator; on failure the failed
    // label is shown with the success flag false.
    if (path != null) notice?.show(savedLabel + path) else notice?.show(failedLabel, false)
}

/**
 * The small accessors below read and write the screen's state holders so callbacks built outside
 * composition can change them directly.
 */
private fun setJumpSerial(jumpSerial: MutableIntState, value: Int) { jumpSerial.intValue = value }

private fun currentJumpTarget(jumpTarget: MutableState<Pair<String, Int>?>): Pair<String, Int>? =
  jumpTarget.value

private fun setJumpTarget(jumpTarget: MutableState<Pair<String, Int>?>, value: Pair<String, Int>?) {
  jumpTarget.value = value
}

private fun currentFocused(focused: MutableState<String?>): String? = focused.value

private fun setFocused(focused: MutableState<String?>, value: String?) { focused.value = value }

private fun currentReactRequest(reactRequest: MutableState<Pair<String, Int>?>): Pair<String, Int>? =
  reactRequest.value

private fun setReactRequest(reactRequest: MutableState<Pair<String, Int>?>, value: Pair<String, Int>?) {
  reactRequest.value = value
}

private fun threadOf(view: AiccChatView, eventId: String): AiccRoomThread? =
  view.sessions[eventId]?.thread

private fun currentFeedFrom(feedFrom: MutableState<Long?>): Long? = feedFrom.value

private fun setFeedFrom(feedFrom: MutableState<Long?>, value: Long?) { feedFrom.value = value }

private fun updateFeedFrom(v: Long, feedFrom: MutableState<Long?>) {
  setFeedFrom(feedFrom, v)
}

// Uses the timeline's message for the thread root when present, otherwise a cached stub.
private fun cachedRootMessage(
  timeline: AiccRoomTimeline?,
  stubs: HashMap<String, AiccChatMessage>,
  stateDelegate: State<AiccChatState>,
  session: AiccSessionInfo,
): AiccChatMessage =
  timeline?.lookup?.get(session.thread.rootEventId)
    ?: AiccFeedBlocks.cachedRootStub(
      stubs,
      session.thread,
      timeline?.selfId,
      stateDelegate.value.accountId ?: "",
    )

// Rows are laid out in reverse unless the newest one is on top.
private fun rowIndex(newestTop: Boolean, rows: List<AiccFeedRow>, i: Int): Int =
  if (newestTop) i else rows.size - 1 - i

/**
 * The serial is bumped before it is stamped into the target, so each jump makes a new pair even
 * for the same event. Example: serial 3, jump to e1 gives (e1, 4); a second jump to e1 gives (e1,
 * 5), which restarts the effect keyed on the target and scrolls and highlights again.
 */
private fun jumpTo(
  jumpSerial: MutableIntState,
  jumpTarget: MutableState<Pair<String, Int>?>,
  eventId: String,
) {
  setJumpSerial(jumpSerial, jumpSerial.intValue + 1)
  setJumpTarget(jumpTarget, eventId to jumpSerial.intValue)
}

/**
 * Reply requests go to the shared replies hub with the room, the optional thread root and the
 * event.
 */
private fun requestReplies(roomId: String, rootEventId: String?, eventId: String) {
  AiccChatReplies.request(roomId, rootEventId, eventId)
}

/**
 * An edit is requested through the composer request hub, which the composer for that room and
 * thread root picks up.
 */
private fun editMessage(roomId: String, rootEventId: String?, eventId: String) {
  AiccComposerRequests.edit(roomId, rootEventId, eventId)
}

/**
 * The view model opens the thread first, then the host callback is told which root was opened.
 */
private fun openThreadAndNotify(vm: AiccChatVM, onOpenThread: (String) -> Unit, eventId: String) {
  vm.openThread(eventId)
  onOpenThread(eventId)
}

private fun jumpToEvent(
  jumpSerial: MutableIntState,
  jumpTarget: MutableState<Pair<String, Int>?>,
  eventId: String,
) {
  jumpTo(jumpSerial, jumpTarget, eventId)
}

/**
 * The save is launched in the screen's coroutine scope, so it runs after the click returns and is
 * cancelled when that scope leaves composition.
 */
private fun saveFileAction(
  scope: CoroutineScope,
  vm: AiccChatVM,
  copyNotice: MatrixCopyNotice?,
  saved: String,
  saveFailed: String,
  f: AiccMatrixFile,
) {
  scope.launch { saveFile(vm, f, copyNotice, saved, saveFailed) }
}

/**
 * The body is handed to the given clipboard callback unchanged.
 */
private fun copyText(copyToClipboard: (String) -> Unit, body: String) {
  copyToClipboard(body)
}

/**
 * Inserted text goes to the composer through the request hub, addressed by room and optional
 * thread root.
 */
private fun insertText(roomId: String, rootEventId: String?, text: String) {
  AiccComposerRequests.insert(roomId, rootEventId, text)
}

private fun currentRows(rowsDelegate: State<List<AiccFeedRow>>): List<AiccFeedRow> = rowsDelegate.value

private fun currentLastMaximized(lastMaximized: MutableState<String?>): String? = lastMaximized.value

private fun setLastMaximized(lastMaximized: MutableState<String?>, value: String?) { lastMaximized.value = value }

/**
 * Moves key focus among the feed's message and session rows and scrolls to the new one. With no
 * current focus, or a focused key no longer among the targets, a forward step picks the first
 * target and a backward step the last. Otherwise the step is clamped, not wrapped: with 5 targets
 * and focus on the last, a forward step stays there.
 */
internal fun moveFocus(
  navigable: List<AiccFeedRow>,
  rows: List<AiccFeedRow>,
  scope: CoroutineScope,
  focusedDelegate: MutableState<String?>,
  listState: androidx.compose.foundation.lazy.LazyListState,
  displayIndex: (Int) -> Int?,
  dir: Int,
  sessionsOnly: Boolean,
) {
  // With sessionsOnly, message rows are dropped and only session rows can take focus.
  val targets = if (sessionsOnly) navigable.mapNotNull { it as? AiccFeedRow.Session } else navigable
  // An empty target list leaves focus and scroll untouched.
  if (targets.isEmpty()) return
  val cur = currentFocused(focusedDelegate)
  val i = targets.indexOfFirst { it.key == cur }
  val next =
    if (i < 0) (if (dir > 0) targets.first() else targets.last())
    else targets[(i + dir).coerceIn(0, targets.size - 1)]
  setFocused(focusedDelegate, next.key)
  // The focused key is looked up again in the full row list, since the lazy index comes from the
  // position among all rows, not among the targets.
  val idx = rows.indexOfFirst { it.key == next.key }
  val at = if (idx >= 0) displayIndex(idx) else null
  // The scroll is launched without waiting; when the row is missing or displayIndex yields null,
  // focus moves without scrolling.
  if (at != null) scope.launch { listState.animateScrollToItem(at) }
}

/** Подсветка сообщения после перехода к нему (мс). */
private const val JUMP_HIGHLIGHT_MS = 1500L

/**
 * Экран чата комнаты [vm]: шапка с фильтрами, поиск, лента сессий, слой развёрнутой сессии и
 * оверлей треда. [onFilterContragent] получает фильтр, выбранный в шапке; [onShowSession] —
 * открытый (или закрытый, null) тред; [onOpenQueueRoom] открывает связанную заявку.
 */
@Composable
fun AiccChatScreen(
    vm: AiccChatVM,
    onFilterContragent: (AiccFeedFilter) -> Unit,
    onShowSession: (String?) -> Unit,
    modifier: Modifier = Modifier,
    onOpenQueueRoom: (String) -> Unit = {},
    headTools: (@Composable () -> Unit)? = null,
    onRebind: ((AiccRoomThread) -> Unit)? = null,
    onSessionCreate: ((AiccRoomThread) -> Unit)? = null,
) {
    // The state object read here drives the whole screen; each new state emission recomposes it.
    val chatState = vm.state.collectAsState()
    val state = chatState.value
    // The view is derived again only when a state that is not equal to the previous one arrives.
    val view = remember(state) { aiccChatView(state) }
    val roomId = state.roomId.orEmpty()
    val timeline = state.timeline
    val scope = rememberCoroutineScope()
    val clipboard = LocalClipboardManager.current
    val notice = LocalMatrixCopyNotice.current
    // The style store comes from Koin and is loaded once per store instance.
    val sessionViews: AiccSessionStyleStore = koinInject()
    LaunchedEffect(sessionViews) { sessionViews.load() }
    val sessionViewDelegate = sessionViews.view.collectAsState()
    val asks: AiccStoriesAskStore = koinInject()
    val storiesRoom by asks.storiesRoom.collectAsState(initial = null)
    val editingMapDelegate = AiccComposerEdits.editing.collectAsState()
    // The editing marks for this room are recomputed when the global editing map or the room
    // changes.
    val editing = remember(editingMapDelegate.value, roomId) { aiccEditingIn(editingMapDelegate.value, roomId) }
    val listState = rememberLazyListState()
    val focus = remember { FocusRequester() }
    // Screen-local marks start over in every room.
    val focusedState = remember(roomId) { mutableStateOf<String?>(null) }
    val searchOpenState = remember(roomId) { mutableStateOf(false) }
    val queryState = remember(roomId) { mutableStateOf("") }
    val reactRequestState = remember(roomId) { mutableStateOf<Pair<String, Int>?>(null) }
    val hitIndexState = remember(roomId) { mutableIntStateOf(0) }
    val feedFromState = remember(roomId) { mutableStateOf<Long?>(null) }
    // Not keyed by room, so serials keep rising across rooms and every jump stamp differs from the
    // last.
    val jumpSerial = remember { mutableIntStateOf(0) }
    val jumpTarget = remember(roomId) { mutableStateOf<Pair<String, Int>?>(null) }
    // Holds the event id currently highlighted after a jump; null when nothing is.
    var jumped by remember(roomId) { mutableStateOf<String?>(null) }
    // Plain collections, not snapshot state: changes to them do not trigger recomposition, and
    // each room gets new ones.
    val stubs = remember(roomId) { HashMap<String, AiccChatMessage>() }
    val kept = remember(roomId) { HashSet<String>() }
    // One typing board per room, shared with the feed through a composition local.
    val typingBoard = remember(roomId) { AiccTypingBoard() }
    val saved = stringResource(Res.string.aicc_chat_saved)
    val saveFailed = stringResource(Res.string.aicc_chat_save_failed)

    // Порядок ленты: email-коннектор сортирует ходы по последней активности, новые сверху по выбору.
    val feedConnector = aiccFeedConnectorOf(view.filters.connector, state.connectors, view.room)
    // A switchable order sorts sessions by latest activity; otherwise they keep start order.
    val byLatest = aiccFeedOrderSwitchable(feedConnector)
    val newestTop = aiccFeedNewestTop(feedConnector, state.feedOrder)
    val order = if (byLatest) AiccSessionsOrder.LATEST else AiccSessionsOrder.START
    val only = view.filters.only
    // rootAt maps a session root to the Long used to place the feed window.
    val rootAt = remember(view.sessions, order) { aiccRootAt(view.sessions, order) }
    val feedSessions = remember(view, newestTop, order) {
        AiccFeedBlocks.feedBlock(view.threads, view.sessions.keys, newestTop, order)
    }
    // An explicit start set by loading older sessions wins; otherwise the start is the default one
    // computed from the session roots with the standard step. Keyed by room, so every room starts
    // from its default window.
    val windowFrom = feedFromState.value
        ?: AiccFeedBlocks.feedWindowStart(feedSessions.roots, rootAt, AiccFeedBlocks.FEED_WINDOW_STEP)
    // Room-specific blocks are used when the room provides them; a null result falls back to a
    // single block holding all feed sessions.
    val blocks = remember(view, only, newestTop, order, feedSessions) {
        AiccFeedBlocks.roomBlocks(view.room, view.threads, view.importedRoots, only, newestTop, order)
            ?: listOf(feedSessions)
    }
    // The window cuts the blocks down to sessions at or after the start point, and reports how
    // many older ones are hidden.
    val window = AiccFeedBlocks.feedWindow(blocks, windowFrom, rootAt)
    // Visible messages are filtered against the session roots, then merged with the sessions kept
    // open through the lookup, the imported roots and the kept set.
    val all = remember(timeline, view.sessions) {
        aiccWithKeptOpen(
            aiccVisibleMessages(timeline?.messages.orEmpty(), view.sessions.keys),
            view.sessions,
            timeline?.lookup.orEmpty(),
            view.importedRoots,
            kept,
        )
    }
    // Rows are built from the messages and the windowed blocks; a session root missing from the
    // timeline is filled in with a cached stub.
    val rows = remember(all, window, view.sessions, timeline?.threadReplies, newestTop) {
        aiccBlockFeedRows(all, window.blocks.orEmpty(), view.sessions, timeline?.threadReplies.orEmpty(), newestTop, rootOf = { info ->
            cachedRootMessage(timeline, stubs, chatState, info)
        })
    }
    // Only message and session rows can take keyboard focus; other row kinds are skipped by
    // moveFocus.
    val navigable = remember(rows) { rows.filter { it is AiccFeedRow.Message || it is AiccFeedRow.Session } }
    // Hits are recomputed when the query, the messages, the sessions or the session filter change.
    val hits = remember(all, queryState.value, view.sessions, only) {
        aiccSearchHits(all, queryState.value, view.sessions.keys, view.importedRoots, only)
    }
    // The index is clamped into range. Example: 3 hits with index 5 gives hit 2; with no hits the
    // range is 0 to 0 and getOrNull yields null.
    val hit = hits.getOrNull(hitIndexState.intValue.coerceIn(0, (hits.size - 1).coerceAtLeast(0)))
    // Текущее совпадение поиска прокручивается в вид (через его сессию, если оно в ней).
    LaunchedEffect(hit) { hit?.let { jumpTo(jumpSerial, jumpTarget, it.sessionRoot ?: it.messageId) } }
    // Keyed on the stamped pair, so every jump restarts this effect and cancels a pending
    // highlight delay. The rows and order are those of the composition that started it.
    LaunchedEffect(jumpTarget.value) {
        val (eventId, _) = jumpTarget.value ?: return@LaunchedEffect
        // When the target row is not in the current rows there is no scroll, but the highlight is
        // still set.
        val at = rows.indexOfFirst { it.key == eventId }
        if (at >= 0) listState.animateScrollToItem(rowIndex(newestTop, rows, at))
        jumped = eventId
        delay(JUMP_HIGHLIGHT_MS)
        // The highlight is cleared only if no newer jump has replaced it during the delay.
        if (jumped == eventId) jumped = null
    }
    // Stays null until a timeline exists; the content then shows ghosts instead of the feed. The
    // connection flag is true only for a connected timeline in a view that is not shared.
    val mainEnv = timeline?.let {
        AiccFeedEnv(
            roomId,
            it,
            null,
            it.connected() && !view.shared,
            false,
            null,
            feedConnector?.channel,
            aiccSessionCapabilities(feedConnector?.channel, state.channels),
            bubbles = aiccBubblesIn(sessionViewDelegate.value, null, null, false, false),
        )
    }
    // Built on every composition; it bundles room data and view model callbacks for session
    // blocks, the maximized layer and the thread overlay.
    val host = AiccSessionHost(
        roomId = roomId,
        room = view.room,
        state = state,
        timelineOf = vm::sessionTimeline,
        onToggle = vm::toggleSession,
        onReopen = vm::reopen,
        onBotMode = vm::setBotMode,
        onMaximize = vm::setMaximized,
        onRelated = onOpenQueueRoom,
        onRebind = onRebind,
        onCreateContragent = onSessionCreate,
        onWork = vm::toggleWork,
        onNoReply = vm::closeNoReply,
        onFinish = vm::requestFinish,
    )
    // Remembered only by view model, room, notice host and clipboard; the lambdas keep the other
    // values captured when the actions were created.
    val actions = remember(vm, roomId, notice, clipboard) {
        AiccChatActions(
            onReply = { root, eventId -> requestReplies(roomId, root, eventId) },
            onEdit = { root, eventId -> editMessage(roomId, root, eventId) },
            onDelete = vm::requestDelete,
            onPickReaction = vm::pickReaction,
            onToggleReaction = vm::toggleReaction,
            onResend = vm::resend,
            onBind = vm::bind,
            onOpenThread = { root -> openThreadAndNotify(vm, onShowSession, root) },
            onJump = { eventId -> jumpToEvent(jumpSerial, jumpTarget, eventId) },
            onDownload = { file -> saveFileAction(scope, vm, notice, saved, saveFailed, file) },
            loadImage = { fileId -> loadImage(vm, fileId) },
            onCopy = { text -> copyText({ clipboard.setText(AnnotatedString(it)); notice?.show() }, text) },
            onApplyHint = { root, body -> insertText(roomId, root, body) },
            onRemoveHint = vm::requestRemoveHint,
        )
    }
    // Rebuilt on every composition from the current query, hit, jump highlight, focus, reaction
    // request, bind state and editing marks.
    val marks = AiccChatMarks(
        query = queryState.value,
        currentHit = hit?.messageId,
        jumped = jumped,
        focused = focusedState.value,
        reactRequest = reactRequestState.value,
        binding = state.binding,
        bound = state.bound,
        editing = editing,
        nowMs = state.nowMs,
    )
    NoticeEffect(state, vm)
    // The delete dialog shows while a delete request exists; cancel and confirm go straight to the
    // view model.
    state.deleteRequest?.let { AiccDeleteDialog(it, vm::cancelDelete, vm::confirmDelete) }
    // The finish dialog is told whether this session is already in the finishing set.
    state.finishRequest?.let { request ->
        AiccFinishDialog(request.sessionId in state.finishing, vm::cancelFinish, vm::confirmFinish)
    }
    // Deep feed rows read actions, marks, style, typing board, the stories hook and the
    // session-end callback from these locals instead of parameters.
    CompositionLocalProvider(
        LocalAiccChatActions provides actions,
        LocalAiccChatMarks provides marks,
        LocalAiccSessionStyle provides sessionViewDelegate.value,
        LocalAiccTypingBoard provides typingBoard,
        LocalAiccStoriesAsk provides aiccStoriesAskHook(asks, roomId, storiesRoom),
        LocalAiccSessionEnds provides { root, cover, shown -> vm.setSessionEnd(root, cover, shown) },
    ) {
        AiccChatScreenContent(
            modifier = modifier,
            rows = rows,
            vm = vm,
            chatState = chatState,
            onThread = onShowSession,
            navigable = navigable,
            scope = scope,
            listState = listState,
            lazyIndexOf = { i -> rowIndex(newestTop, rows, i) },
            mainEnv = mainEnv,
            actions = actions,
            clipboard = clipboard,
            notice = notice,
            focus = focus,
            focusedState = focusedState,
            searchOpenState = searchOpenState,
            queryState = queryState,
            reactRequestState = reactRequestState,
            maximized = aiccMaximized(state, view),
            host = host,
            view = view,
            onFilter = onFilterContragent,
            sessionViews = sessionViews,
            feedConnector = feedConnector,
            byLatest = byLatest,
            newestTop = newestTop,
            headTools = headTools,
            hits = hits,
            roomId = roomId,
            only = only,
            all = all,
            typingBoard = typingBoard,
            window = window,
            feedSessions = feedSessions,
            windowFrom = windowFrom,
            feedFromState = feedFromState,
            rootAt = rootAt,
            hitIndexState = hitIndexState,
            timeline = timeline,
            stubs = stubs,
        )
    }
}

/**
 * Body of the chat screen: the session-expired band, the header, the card-failure band,
 * the search bar, the kc1 history and the main feed, with the maximized session layer
 * and the thread overlay stacked above the feed.
 */
@Composable
private fun AiccChatScreenContent(
    modifier: Modifier,
    rows: List<AiccFeedRow>,
    vm: AiccChatVM,
    chatState: State<AiccChatState>,
    onThread: (String?) -> Unit,
    navigable: List<AiccFeedRow>,
    scope: CoroutineScope,
    listState: LazyListState,
    lazyIndexOf: (Int) -> Int?,
    mainEnv: AiccFeedEnv?,
    actions: AiccChatActions,
    clipboard: ClipboardManager,
    notice: MatrixCopyNotice?,
    focus: FocusRequester,
    focusedState: MutableState<String?>,
    searchOpenState: MutableState<Boolean>,
    queryState: MutableState<String>,
    reactRequestState: MutableState<Pair<String, Int>?>,
    maximized: String?,
    host: AiccSessionHost,
    view: AiccChatView,
    onFilter: (AiccFeedFilter) -> Unit,
    sessionViews: AiccSessionStyleStore,
    feedConnector: AiccFeedConnector?,
    byLatest: Boolean,
    newestTop: Boolean,
    headTools: (@Composable () -> Unit)?,
    hits: List<AiccSearchHit>,
    roomId: String,
    only: Set<String>?,
    all: List<AiccChatMessage>,
    typingBoard: AiccTypingBoard,
    window: AiccFeedWindowView,
    feedSessions: AiccFeedBlock,
    windowFrom: Long?,
    feedFromState: MutableState<Long?>,
    rootAt: (String) -> Long,
    hitIndexState: MutableIntState,
    timeline: AiccRoomTimeline?,
    stubs: HashMap<String, AiccChatMessage>,
) {
    // Delegated reads and writes, so assignments below update the shared state holders.
    val state by chatState
    var searchOpen by searchOpenState
    var query by queryState
    var hitIndex by hitIndexState

    // Key events from the feed reach this handler only if no focused child consumed them first;
    // the column is made focusable so it can hold focus itself.
    Column(
        modifier
            .background(SuperAppTheme.colors.background)
            .onKeyEvent(
                // Screen-wide shortcuts: search, session folding, focus moves and actions on the
                // focused message; Escape backs out one level.
                AiccChatOnKeyHandler(
                    rows, vm, onThread, scope, mainEnv, actions, clipboard, notice, focusedState,
                    searchOpenState, queryState, chatState, navigable, listState, lazyIndexOf,
                    reactRequestState,
                ),
            )
            .focusRequester(focus)
            .focusable()
            .pointerInput(Unit) {
                // Any press on the screen pulls key focus back so the shortcuts keep working.
                awaitEachGesture {
                    // requireUnconsumed false means presses already consumed by children, such as
                    // buttons, still pull focus back here.
                    awaitFirstDown(requireUnconsumed = false)
                    focus.requestFocus()
                }
            },
    ) {
        // The expired-session band sits above everything else and offers a retry of the session.
        if (state.sessionExpired) {
            AiccSessionExpiredBand(vm::retrySession)
        }
        // The box lets the maximized layer and thread overlay be drawn over the header and feed
        // column.
        Box(Modifier.weight(1f).fillMaxWidth()) {
            Column(Modifier.fillMaxSize()) {
                // Header callbacks in order: connector, visitor, search toggle, turning off all
                // sessions, contragent, style choice, the newest-top flag and the order toggle.
                AiccChatHeader(
                    state,
                    view,
                    AiccHeaderActions(
                        { id -> onConnectorChosen(view, vm, onFilter, id) },
                        { key -> onVisitorChosen(view, vm, onFilter, key) },
                        { searchOpen = !searchOpen },
                        { vm.setAllSessions(false) },
                        { id -> onContragentChosen(view, vm, onFilter, id) },
                        AiccChatChooseStyle(sessionViews),
                        if (feedConnector != null && byLatest) newestTop else null,
                        {
                            // The toggle stores the inverted newest-top choice for the current
                            // connector only; with no feed connector it does nothing.
                            if (feedConnector != null) {
                                vm.setFeedOrder(AiccFeedOrder(feedConnector.id, !newestTop))
                            }
                        },
                    ),
                    headTools,
                )
                // A room card that is missing without a reported failure shows as a 404.
                val cardFailure =
                    state.cardFailure ?: AiccFailure.Unexpected(404).takeIf { state.cardMissing }
                // The card failure band shows only when the room card is absent.
                if (view.room == null && cardFailure != null) {
                    AiccChatBand(
                        stringResource(Res.string.aicc_chat_card_failed, aiccFailureText(cardFailure)),
                        true,
                        onRetry = vm::retryCard,
                    )
                }
                if (searchOpen) {
                    // Shown index is 1-based: 4 hits with index 3 shows 4 of 4, and no hits shows
                    // 0. A new query resets to the first hit. Steps wrap with mod, so stepping
                    // back from index 0 with 4 hits lands on 3.
                    SearchBar(
                        query,
                        hits.size,
                        if (hits.isEmpty()) 0 else hitIndex.coerceIn(0, hits.size - 1) + 1,
                        { text ->
                            query = text
                            hitIndex = 0
                        },
                        { step ->
                            if (hits.isNotEmpty()) hitIndex = (hitIndex + step).mod(hits.size)
                        },
                        {
                            searchOpen = false
                            // Closing also clears the query, which empties the hits and drops the
                            // current hit mark.
                            query = ""
                        },
                    )
                }
                // Keyed by room so the history's own remembered state starts over for every room.
                key(roomId) {
                    AiccKc1History(view.kc1Rows, view.room) { id -> onOpenRoot(actions, id) }
                }
                if (mainEnv == null) {
                    AiccMessageGhosts()
                } else {
                    // The empty hint appears only once the timeline is live, and says "no
                    // sessions" under a session filter and "no messages" otherwise.
                    val live = mainEnv.timeline.status == AiccRoomChatStatus.LIVE
                    // The error is filtered for the main feed place; a history error offers
                    // loading earlier, an enter error retries the timeline, and others have no
                    // action.
                    val mainError = aiccShownError(mainEnv.timeline.error, AiccFeedPlace.MAIN)
                    // The main feed uses a null thread in its idle scope key, hides typing under a
                    // session filter and grows the session window when older sessions are hidden.
                    AiccFeedList(
                        env = mainEnv,
                        rows = rows,
                        listState = listState,
                        showLoading = aiccFeedGhosts(mainEnv.timeline, only != null, rows.size),
                        emptyHint = if (live) {
                            stringResource(
                                if (only != null) Res.string.aicc_chat_filter_no_sessions else Res.string.aicc_chat_no_messages,
                            )
                        } else {
                            null
                        },
                        // Visible messages: not deleted and, under a session filter, inside a kept thread.
                        visible = remember(all, only) {
                            all.filter { !it.deleted && (only == null || (it.threadRoot ?: it.id) in only) }
                        },
                        loadEarlier = AiccChatLoadEarlierPage(vm),
                        onMessageAppeared = {},
                        showError = mainError,
                        errorAction = when (mainError) {
                            is AiccRoomChatError.History -> AiccChatLoadEarlier(vm)
                            is AiccRoomChatError.Enter -> vm::retryTimeline
                            else -> null
                        },
                        modifier = Modifier.weight(1f).fillMaxWidth(),
                        bottomSlot = { ChatComposerSlot(view, roomId) },
                        sessionContent = { session -> SessionRowContent(host, session) },
                        idleScopeKey = AiccEarlierLoads.idleScopeKey(roomId, null),
                        typing = AiccTypingSlot(typingBoard),
                        showTyping = only == null,
                        older = window.older,
                        onLoadOlder = { onFeedWindowGrow(feedSessions, windowFrom, rootAt, feedFromState) },
                        newestTop = newestTop,
                    )
                }
            }
            // The maximized root comes from the loaded timeline, then its lookup, then a cached stub.
            val maximizedRoot =
                maximized?.let { root ->
                    timeline?.messages?.firstOrNull { it.id == root }
                        ?: timeline?.lookup?.get(root)
                        ?: view.sessions[root]?.let {
                            // An empty account id is passed when the state has none.
                            AiccFeedBlocks.cachedRootStub(stubs, it.thread, timeline?.selfId, state.accountId ?: "")
                        }
                }
            val maximizedInfo = maximized?.let { view.sessions[it] }
            val threadRoot = state.threadRoot
            // The maximized layer is shown only with no thread open; an open thread overlay takes
            // its place.
            if (maximizedRoot != null && maximizedInfo != null && threadRoot == null) {
                key(maximizedRoot.id) {
                    MaximizedLayer(maximizedRoot, maximizedInfo, host)
                }
            }
            // Drawn last in the box, so it covers both the feed and any maximized layer.
            if (threadRoot != null) {
                AiccThreadOverlay(
                    vm,
                    threadRoot,
                    host,
                    view,
                    {
                        // Closes the thread in the view model, then reports no open thread to the
                        // host.
                        vm.closeThread()
                        onThread(null)
                    },
                    Modifier.fillMaxSize(),
                )
            }
        }
    }
}

/** Applies a connector choice to the feed filter. */
private fun onConnectorChosen(view: AiccChatView, vm: AiccChatVM, onFilter: (AiccFeedFilter) -> Unit, id: String?) {
    // The same filter goes to the view model and to the host callback, so both hold one choice.
    val next = aiccConnectorChoice(view.room, view.threads, view.filters, id)
    vm.setFilter(next)
    onFilter(next)
}

/** Applies a visitor choice to the feed filter. */
private fun onVisitorChosen(view: AiccChatView, vm: AiccChatVM, onFilter: (AiccFeedFilter) -> Unit, key: String?) {
    val next = aiccVisitorChoice(view.filters, key)
    vm.setFilter(next)
    onFilter(next)
}

/** Applies a contragent choice to the feed filter. */
private fun onContragentChosen(view: AiccChatView, vm: AiccChatVM, onFilter: (AiccFeedFilter) -> Unit, id: String) {
    val next = aiccContragentChoice(view.room, view.threads, view.filters, id)
    vm.setFilter(next)
    onFilter(next)
}

/** Updates the query and resets the active-hit index to the first hit. */
private fun onQueryChanged(query: MutableState<String>, hitIndex: MutableIntState, it: String) {
    query.value = it
    hitIndex.intValue = 0
}

/** Moves the hit index one step, wrapping around. */
private fun onHitStep(hits: List<AiccSearchHit>, hitIndex: MutableIntState, step: Int) {
    // Adding hits.size keeps the left side non-negative for a backward step, since % keeps the
    // sign. Example: index 0, step -1, 3 hits gives (0 - 1 + 3) % 3 = 2.
    if (hits.isNotEmpty()) hitIndex.intValue = (hitIndex.intValue + step + hits.size) % hits.size
}

/** Opens the session thread for the given root. */
private fun onOpenRoot(actions: AiccChatActions, root: String) {
    actions.onOpenThread(root)
}

/** Renders a session row of the feed. */
@Composable
private fun SessionRowContent(host: AiccSessionHost, row: AiccFeedRow.Session) {
    // Session rows of the main feed render as session blocks with the shared host.
    AiccSessionBlock(root = row.root, info = row.info, host = host)
}

/**
 * A null thread root makes the composer write to the room's main feed.
 */
@Composable
private fun ChatComposerSlot(view: AiccChatView, roomId: String) {
    // Shared views are read-only: no composer.
    if (!view.shared) AiccSessionComposer(roomId, null, Modifier.fillMaxWidth())
}

/** Extends the feed window with the next older block of sessions. */
private fun onFeedWindowGrow(
    feedSessions: AiccFeedBlock?,
    windowFrom: Long?,
    rootAt: (String) -> Long,
    feedFrom: MutableState<Long?>,
) {
    val feed = feedSessions
    val from = windowFrom
    // The window grows only when both the feed block and the current start are known; the new
    // start is computed with a step of 50 and stored, which recomputes the window.
    if (feed != null && from != null) {
        setFeedFrom(feedFrom, AiccFeedBlocks.feedWindowGrown(feed.roots, from, rootAt, 50))
    }
}

@Composable
private fun MaximizedContent(
    root: AiccChatMessage,
    info: AiccSessionInfo,
    host: AiccSessionHost,
    scope: AnimatedVisibilityScope,
) {
    // Fills the layer with the maximized session for the root.
    AiccMaximizedSession(root, info, host, Modifier.fillMaxSize())
}

/** No-op callback used by keepSessionHeadInView. */
private fun keepSessionHeadInViewCallback(it: Long) {}

private fun readRetry(retry: MutableIntState): Int {
    return retry.intValue
}

private fun writeRetry(retry: MutableIntState, i: Int) {
    retry.intValue = i
}

private fun readTimeline(timeline: State<AiccRoomTimeline>): AiccRoomTimeline {
    return timeline.value
}

/** Wraps a search field in a Box with a placeholder overlaid when the query is empty. */
@Composable
private fun SearchBarContent(query: String, placeholder: String, inner: @Composable () -> Unit) {
    Box(contentAlignment = Alignment.TopStart) {
        if (query.isEmpty()) Text(placeholder, color = AICC_CHAT_MUTED, style = TextStyle(fontSize = 14.sp))
        inner()
    }
}

/**
 * Ghosts stand in for the feed while the timeline connects, and while history is still loading
 * into an unfiltered feed that has no rows yet (a filtered feed may be empty on its own).
 */
internal fun aiccFeedGhosts(timeline: AiccRoomTimeline, filtered: Boolean, rows: Int): Boolean =
    timeline.status == AiccRoomChatStatus.CONNECTING || (!filtered && rows == 0 && timeline.historyLoading)

/**
 * Лента чата: строки [rows] (старые → новые) в LazyColumn, снизу вверх, если [newestTop] не задан.
 * Доходя до старого края, сначала раскрывает окно ([older] скрытых ходов, [onLoadOlder]), затем
 * подгружает историю [loadEarlier]; после [AiccEarlierLoads.AUTO_IDLE_LOADS] подгрузок без новых
 * сообщений в [visible] перестаёт сама (до смены [idleScopeKey]).
 */
@Composable
fun AiccFeedList(
    env: AiccFeedEnv,
    rows: List<AiccFeedRow>,
    listState: LazyListState,
    showLoading: Boolean,
    emptyHint: String?,
    visible: List<AiccChatMessage>,
    loadEarlier: suspend () -> Boolean,
    onMessageAppeared: (String) -> Unit,
    showError: AiccRoomChatError?,
    errorAction: (() -> Unit)?,
    modifier: Modifier = Modifier,
    bottomSlot: (@Composable () -> Unit)? = null,
    sessionContent: @Composable (AiccFeedRow.Session) -> Unit = {},
    idleScopeKey: String? = null,
    typing: AiccTypingSlot? = null,
    showTyping: Boolean = true,
    older: Int = 0,
    onLoadOlder: () -> Unit = {},
    newestTop: Boolean = false,
) {
    // Recomputed only when the visible message list changes.
    val devices = remember(visible) { visible.showDevices() }
    // In a bottom-up feed the rows are reversed, so with reverseLayout item 0 draws at the bottom;
    // either way the old edge is the last lazy item.
    val items = if (newestTop) rows else rows.asReversed()
    // The idle-load record starts over when the idle scope key changes, for example on a room
    // switch.
    var idle by remember(idleScopeKey) { mutableStateOf(AiccIdleLoads()) }
    // These updated states let the long-running effects below read the latest values without
    // restarting.
    val visibleIds = rememberUpdatedState(visible.map { it.id })
    val currentOlder = rememberUpdatedState(older)
    val currentLoadEarlier = rememberUpdatedState(loadEarlier)
    val currentLoadOlder = rememberUpdatedState(onLoadOlder)
    val currentAppeared = rememberUpdatedState(onMessageAppeared)
    val messageKeys = rememberUpdatedState(rows.mapNotNullTo(HashSet()) { (it as? AiccFeedRow.Message)?.key })
    // False while an earlier page is loading, so the pair flips when a load finishes and the edge
    // check runs again.
    val hasEarlier = env.timeline.hasEarlier && !env.timeline.loadingEarlier
    val currentHasEarlier = rememberUpdatedState(hasEarlier)
    // The old edge is the last lazy item: the top of a bottom-up list, the bottom of a newest-top one.
    LaunchedEffect(listState, idleScopeKey) {
        snapshotFlow {
            val info = listState.layoutInfo
            // At the old edge when the list is empty or its last visible index is the last item.
            // Example: 40 items with item 39 visible counts as the edge.
            val edge = info.totalItemsCount == 0 || (info.visibleItemsInfo.lastOrNull()?.index ?: -1) >= info.totalItemsCount - 1
            // Pairing with hasEarlier lets the flow emit again while resting at the edge when more
            // history becomes available; distinctUntilChanged drops repeats.
            edge to currentHasEarlier.value
        }.distinctUntilChanged().collect { (atOldEdge, hasEarlier) ->
            if (!atOldEdge) return@collect
            // Hidden older sessions are revealed first; history is not loaded in the same step.
            if (currentOlder.value > 0) {
                currentLoadOlder.value()
                return@collect
            }
            // No load when there is nothing earlier, the idle limit is spent, or idle.before is
            // already set.
            if (!hasEarlier || AiccEarlierLoads.idleExhausted(idle) || idle.before != null) return@collect
            idle = AiccEarlierLoads.startLoad(idle, visibleIds.value)
            // A thrown load counts as a failed one.
            val ok = runCatching { currentLoadEarlier.value() }.getOrDefault(false)
            // A success is settled against the visible ids to judge whether new messages arrived;
            // a failure goes through failLoad.
            idle = if (ok) AiccEarlierLoads.settleLoad(idle, visibleIds.value) else AiccEarlierLoads.failLoad(idle)
        }
    }
    // Each message row reports itself once it is laid out on screen.
    LaunchedEffect(listState) {
        // Only keys of message rows are reported, and every message key in each new visible set is
        // passed to the callback.
        snapshotFlow { listState.layoutInfo.visibleItemsInfo.map { it.key } }
            .distinctUntilChanged()
            .collect { keys -> keys.forEach { key -> if (key in messageKeys.value) currentAppeared.value(key as String) } }
    }
    Column(modifier) {
        // The error band sits above the list with the caller's retry action, or none.
        showError?.let { error ->
            AiccChatBand(aiccTimelineErrorText(error), true, onRetry = errorAction)
        }
        Box(Modifier.weight(1f).fillMaxWidth()) {
            when {
                // Ghosts replace the list only while loading with no rows; with no rows and a hint
                // the hint is centered; otherwise the list is shown.
                showLoading && rows.isEmpty() -> Column(Modifier.fillMaxSize()) { AiccMessageGhosts() }
                rows.isEmpty() && emptyHint != null -> Text(
                    emptyHint,
                    Modifier.align(Alignment.Center).padding(24.dp),
                    color = AICC_CHAT_MUTED,
                    style = TextStyle(fontSize = 14.sp),
                )
                else -> LazyColumn(
                    Modifier.fillMaxSize(),
                    state = listState,
                    reverseLayout = !newestTop,
                ) {
                    // Rows are keyed by row key so items keep their state across reorders; a
                    // loading item after the rows shows ghosts at the old edge while loading.
                    items(items, key = { it.key }) { row ->
                        AiccFeedRowContent(row, env, devices, sessionContent)
                    }
                    // Loading more at the old edge shows ghosts in place of the older rows.
                    if (showLoading || env.timeline.loadingEarlier) item(key = "aicc:loading") { AiccMessageGhosts(2) }
                }
            }
        }
        // The typing line sits under the list and above the bottom slot, and only when the caller
        // provides a slot and allows it.
        if (typing != null && showTyping) {
            AiccTypingLine(
                typing.board,
                typing.place,
                env.timeline.typingIds,
                env.timeline.typingFrom,
                env.timeline.names,
                env.timeline.selfId,
                typing.maximized,
                true,
                Modifier.fillMaxWidth(),
            )
        }
        // The bottom slot, such as the composer, is always placed last.
        bottomSlot?.invoke()
    }
}
