/*
 * Shows the stories side of the context pane. AiccStoriesPanel picks placeholders, a note or the
 * found room's feed from the analysis state. AiccStoriesFeed draws that room's timeline with chat
 * actions bound to the room, scrolls to and briefly highlights a jump target, and can lay
 * AiccStoriesThread over the whole feed for one thread root. The thread view subscribes to its own
 * timeline flow and subscribes again when its error action is used. Images and saved files both
 * come from the stories download function: images are cached in MatrixBitmapCache, and save
 * results go to the shared copy notice.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.chat.AiccMatrixFile
import com.norravan.softphone.core.model.aicc.chat.AiccRoomChatError
import com.norravan.softphone.core.model.aicc.chat.AiccRoomChatStatus
import com.norravan.softphone.core.model.aicc.chat.AiccRoomTimeline
import com.norravan.softphone.core.model.aicc.chat.authorLabel
import com.norravan.softphone.core.model.aicc.rooms.AiccFileContent
import com.norravan.softphone.kmp.platform.decodeImageBitmap
import com.norravan.softphone.kmp.platform.saveMediaToDownloads
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat.AiccAuthorAvatar
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat.AiccChatActions
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat.AiccChatMarks
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat.AiccChatReplies
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat.AiccDeleteDialog
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat.AiccFeedEnv
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat.AiccFeedList
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat.AiccFeedPlace
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat.AiccMessageGhosts
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat.LocalAiccChatActions
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat.LocalAiccChatMarks
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat.aiccCoverPointer
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat.aiccEditingIn
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat.aiccFeedGhosts
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat.aiccFeedRows
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat.aiccShownError
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat.aiccVisibleMessages
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat.connected
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat.rememberAiccAuthorNames
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer.AiccComposerEdits
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer.AiccComposerRequests
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer.AiccComposerVM
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer.AiccSessionComposer
import com.norravan.softphone.kmp.presentation.screens.matrix.LocalMatrixCopyNotice
import com.norravan.softphone.kmp.presentation.screens.matrix.MatrixBitmapCache
import com.norravan.softphone.kmp.presentation.screens.matrix.MatrixCopyNotice
import com.norravan.softphone.kmp.presentation.screens.matrix.rememberMatrixTextCopier
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.elementSub
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_chat_save_failed
import torbeto.composeapp.generated.resources.aicc_chat_saved
import torbeto.composeapp.generated.resources.aicc_chat_thread_title
import torbeto.composeapp.generated.resources.aicc_context_no_messages
import torbeto.composeapp.generated.resources.aicc_context_stories_none
import torbeto.composeapp.generated.resources.aicc_context_stories_open_failed
import torbeto.composeapp.generated.resources.aicc_context_stories_thread_replies
import torbeto.composeapp.generated.resources.aicc_context_stories_to_feed
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.viewmodel.koinViewModel

/**
 * How long a jumped-to row stays marked after the scroll finishes.
 */
private const val JUMP_HIGHLIGHT_MS = 1500L
/**
 * Avatar size passed to AiccAuthorAvatar in the thread header.
 */
private const val THREAD_AVATAR_DP = 32

/** Stories panel of the context pane: placeholders while the analysis runs, a note when
 *  nothing was found or opening failed, and the found room's feed otherwise. */
@Composable
fun AiccStoriesPanel(
    state: AiccContextState,
    actions: AiccContextActions,
    listState: LazyListState,
    modifier: Modifier = Modifier,
) {
    // Copied to a local so the when branches below can smart-cast it, which lets the Found branch
    // read roomId.
    val analysis = state.analysis
    // Reports the stories as shown once per analysis change.
    LaunchedEffect(analysis) {
        // The effect restarts only when the analysis value changes, so an equal Found state is not
        // reported a second time.
        if (analysis is AiccAnalysisState.Found) actions.onStoriesShown()
    }
    Box(modifier.fillMaxSize()) {
        when (analysis) {
            // Unknown and Loading share the same placeholders.
            AiccAnalysisState.Unknown, AiccAnalysisState.Loading ->
                AiccGhosts(listOf(0.7f, 0.5f, 0.6f), Modifier.padding(16.dp))

            AiccAnalysisState.None ->
                AiccMutedText(stringResource(Res.string.aicc_context_stories_none), Modifier.padding(16.dp))

            is AiccAnalysisState.Failed ->
                AiccStateNote(
                    stringResource(Res.string.aicc_context_stories_open_failed),
                    Modifier.padding(16.dp),
                    true,
                    actions.onRetryAnalysis,
                )

            is AiccAnalysisState.Found -> {
                val timeline = state.stories
                // The analysis can already be Found before the stories timeline arrives, so
                // message placeholders fill that gap.
                if (timeline == null) {
                    AiccMessageGhosts()
                } else {
                    // Keyed by room so switching rooms starts the feed with fresh local state.
                    key(analysis.roomId) {
                        AiccStoriesFeed(analysis.roomId, timeline, state, actions, listState)
                    }
                }
            }
        }
    }
}

/**
 * Draws one room's stories feed and owns its local UI state: the open thread root, the jump mark
 * and pending jump. It publishes the chat actions and row marks to the rows through composition
 * locals. It delegates room operations to actions.stories. It also closes the open thread whenever
 * a stories ask is pending or has been taken over.
 */
@Composable
private fun AiccStoriesFeed(
    roomId: String,
    timeline: AiccRoomTimeline,
    state: AiccContextState,
    actions: AiccContextActions,
    listState: LazyListState,
) {
    // Bundle of room operations such as delete, reactions, download, thread flows and paging; most
    // actions below forward to it.
    val m = actions.stories
    // File saves run in this composition's scope and stop when the feed leaves.
    val scope = rememberCoroutineScope()
    // Copy and save results are reported through the shared notice, when one is provided.
    val notice = LocalMatrixCopyNotice.current
    val copy = rememberMatrixTextCopier()
    // Resolved with an empty argument; saveStoriesFile appends the saved path to this text.
    val saved = stringResource(Res.string.aicc_chat_saved, "")
    val saveFailed = stringResource(Res.string.aicc_chat_save_failed)
    // Open thread root and the jump highlight state.
    var threadRoot by remember { mutableStateOf<String?>(null) }
    var jumped by remember { mutableStateOf<String?>(null) }
    // Makes each jump request distinct, so jumping to the same id twice gives keys ("e1", 1) and
    // then ("e1", 2), and the jump effect runs again.
    var jumpTick by remember { mutableIntStateOf(0) }
    var pendingJump by remember { mutableStateOf<Pair<String, Int>?>(null) }
    // The composer view model comes from Koin; only its hub's stories ask ownership is read here.
    val session = koinViewModel<AiccComposerVM>()
    val ownerHandedOver by session.hub.storiesAskTaken.collectAsState()
    // A pending or taken-over stories ask closes the open thread.
    LaunchedEffect(state.storiesAsk, ownerHandedOver) {
        // This only closes the thread; nothing here reopens it once the ask clears.
        if (state.storiesAsk != null || ownerHandedOver != null) threadRoot = null
    }

    val messages = timeline.messages
    // Rows are rebuilt only when the message list or the per-root reply counts change.
    val feed = remember(messages) { aiccVisibleMessages(timeline.messages) }
    // The main feed passes thread reply counts so rows can show how many replies each root has.
    val rows = remember(feed, timeline.threadReplies) {
        aiccFeedRows(feed, threadReplies = timeline.threadReplies)
    }
    // Remembered per bundle and room. The lambdas read and write threadRoot, jumpTick and
    // pendingJump through their state at call time, so they stay current without rebuilding. Reply
    // and edit go to the shared request objects tagged with roomId. Open thread sets threadRoot.
    // Save runs in the feed's scope. Image load checks the bitmap cache first.
    val chatActions = remember(m, roomId) {
        AiccChatActions(
            { root, eventId -> AiccChatReplies.request(roomId, root, eventId) },
            { root, eventId -> AiccComposerRequests.edit(roomId, root, eventId) },
            m.onDelete,
            m.onPickReaction,
            m.onToggleReaction,
            m.onResend,
            { _, _ -> },
            { root -> threadRoot = root },
            { id -> jumpTick += 1; pendingJump = id to jumpTick },
            { file -> scope.launch { saveStoriesFile(m.download, file, notice, saved, saveFailed) } },
            { fileId -> loadStoriesImage(m.download, fileId) },
            { text -> copy(text) },
            m.onRetryForward,
        )
    }
    // Scrolls to the jump target (the list is drawn reversed) and highlights it briefly.
    LaunchedEffect(pendingJump) {
        // The tick only serves to restart the effect and is dropped here; null, the initial value,
        // does nothing.
        val (id, _) = pendingJump ?: return@LaunchedEffect
        val at = rows.indexOfFirst { it.key == id }
        // Index math for the reversed list: with 10 rows and the target at 2, the scroll goes to
        // item 7. An unknown id skips the scroll, but the id is still marked.
        if (at >= 0) listState.animateScrollToItem(rows.size - 1 - at)
        jumped = id
        delay(JUMP_HIGHLIGHT_MS)
        // Clears only if the mark still belongs to this jump, so a later mark is left alone.
        if (jumped == id) jumped = null
    }
    // Rows being edited in this room are marked.
    val editsById by AiccComposerEdits.editing.collectAsState()
    // Keeps only the edits that belong to this room.
    val editing = remember(editsById, roomId) { aiccEditingIn(editsById, roomId) }
    // The main feed passes no thread root here, whereas the thread view passes its root in the
    // same slot.
    val env = AiccFeedEnv(
        roomId,
        timeline,
        null,
        timeline.connected(),
        false,
        null,
        null,
    )
    // Rows inside the list read the actions and the jump and edit marks from these locals.
    CompositionLocalProvider(
        LocalAiccChatActions provides chatActions,
        LocalAiccChatMarks provides AiccChatMarks(jumped = jumped, editing = editing),
    ) {
        Box(Modifier.fillMaxSize()) {
            // Only errors meant for the main feed place are shown. A History error gets
            // actions.onLoadEarlier as its action, an Enter error gets m.onRetry, and any other
            // error gets no action.
            val error = aiccShownError(timeline.error, AiccFeedPlace.MAIN)
            AiccFeedList(
                env = env,
                rows = rows,
                listState = listState,
                showLoading = aiccFeedGhosts(timeline, false, feed.size),
                // The feed is known empty only once it is live.
                emptyHint = if (timeline.status == AiccRoomChatStatus.LIVE) {
                    stringResource(Res.string.aicc_context_no_messages)
                } else {
                    null
                },
                visible = feed,
                loadEarlier = m.loadEarlierPage,
                onMessageAppeared = {},
                showError = error,
                errorAction = when (error) {
                    is AiccRoomChatError.History -> actions.onLoadEarlier
                    is AiccRoomChatError.Enter -> m.onRetry
                    else -> null
                },
                modifier = Modifier.fillMaxSize(),
                bottomSlot = { AiccSessionComposer(roomId, null, Modifier.fillMaxWidth(), true) },
            )
            // Drawn after the feed in the same Box, so the thread covers it. It is keyed by root
            // so each thread starts with fresh list and retry state, and its back action only
            // clears threadRoot.
            threadRoot?.let { root ->
                key(root) {
                    AiccStoriesThread(
                        roomId = roomId,
                        root = root,
                        threadOf = m.threadOf,
                        onBack = remember { { threadRoot = null } },
                        modifier = Modifier.fillMaxSize(),
                    )
                }
            }
        }
    }
    // The delete confirmation follows state.storiesDelete and sits outside the feed Box. Both of
    // its buttons go back to the stories bundle.
    state.storiesDelete?.let { request ->
        AiccDeleteDialog(request, m.onCancelDelete, m.onConfirmDelete)
    }
}

/** A stories thread shown over the whole panel: the root message and its replies with
 *  their own composer. Escape goes back to the feed. */
@Composable
private fun AiccStoriesThread(
    roomId: String,
    root: String,
    threadOf: (String) -> Flow<AiccRoomTimeline>,
    onBack: () -> Unit,
    modifier: Modifier,
) {
    // Bumping the counter subscribes to the thread again.
    var retryTick by remember { mutableIntStateOf(0) }
    // A new flow is requested when the root changes or when retryTick is bumped by the error
    // action.
    val flow = remember(root, retryTick) { threadOf(root) }
    // Stays null until the flow's first emission, which shows the placeholders below.
    val timeline by flow.collectAsState(null)
    // The root may be missing from the thread timeline, and then the header falls back to the
    // thread title and the root id.
    val rootMessage = timeline?.messages?.firstOrNull { it.id == root }
    // The header name goes through authorLabel with the timeline's names and self id, then through
    // the remembered author names.
    val authors = rememberAiccAuthorNames(); val rootName = rootMessage?.let {
        timeline?.let { t -> authors.of(authorLabel(it.sender, t.names, t.selfId)) }
    } ?: stringResource(Res.string.aicc_chat_thread_title)
    val back = stringResource(Res.string.aicc_context_stories_to_feed)
    val threadList = rememberLazyListState()
    // Consumes only an Escape key press. Every other event returns false and keeps propagating. It
    // fires only while focus is inside the column.
    val escapeBack = remember(onBack) {
        { event: KeyEvent ->
            if (event.type == KeyEventType.KeyDown && event.key == Key.Escape) { onBack(); true } else false
        }
    }
    // The opaque background keeps the feed underneath from showing through the cover.
    Column(
        modifier
            .aiccCoverPointer()
            .background(SuperAppTheme.colors.background)
            .onKeyEvent(escapeBack),
    ) {
        Row(
            Modifier.fillMaxWidth().padding(start = 8.dp, top = 8.dp, end = 8.dp, bottom = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            AiccIconAction(Icons.AutoMirrored.Rounded.ArrowBack, back, onBack)
            // Without a root message the root id stands in for the sender when the avatar is
            // built.
            AiccAuthorAvatar(rootMessage?.sender ?: root, rootName, null, THREAD_AVATAR_DP)
            Column(Modifier.weight(1f)) {
                Text(
                    rootName,
                    color = SuperAppTheme.colors.textPrimary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.SemiBold),
                )
                // The reply count is shown even when it is 0.
                Text(
                    stringResource(
                        Res.string.aicc_context_stories_thread_replies,
                        timeline?.threadReplies?.get(root) ?: 0,
                    ),
                    color = SuperAppTheme.elementSub,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = TextStyle(fontSize = 12.sp),
                )
            }
        }
        // Local copy so the non-null branch can smart-cast the delegated state.
        val loaded = timeline
        if (loaded == null) {
            AiccMessageGhosts()
        } else {
            val threadMessages = remember(loaded.messages) { aiccVisibleMessages(loaded.messages) }
            // Thread rows are built without reply counts.
            val threadFeed = remember(threadMessages) { aiccFeedRows(threadMessages) }
            // Same feed environment as the main feed, but with the thread root set.
            val env = AiccFeedEnv(
                roomId,
                loaded,
                root,
                loaded.connected(),
                false,
                null,
                null,
            )
            // Paging back always reports false here, and the error action re-subscribes through
            // retryTick. Placeholders show while connecting, or while the thread is loading with
            // at most the root listed: one message and threadLoading true still shows them.
            AiccFeedList(
                env = env,
                rows = threadFeed,
                listState = threadList,
                // Loading with only the root in the list means the replies are still on their way.
                showLoading = loaded.status == AiccRoomChatStatus.CONNECTING ||
                    (loaded.threadLoading && threadMessages.size <= 1),
                emptyHint = null,
                visible = threadMessages,
                loadEarlier = remember { suspend { false } },
                onMessageAppeared = {},
                showError = aiccShownError(loaded.error, AiccFeedPlace.COVER),
                errorAction = remember { { retryTick += 1 } },
                modifier = Modifier.weight(1f).fillMaxWidth(),
                bottomSlot = { AiccSessionComposer(roomId, root, Modifier.fillMaxWidth(), true) },
            )
        }
    }
}

/** Loads a story image, cached in [MatrixBitmapCache] under `aicc:<fileId>`. */
private suspend fun loadStoriesImage(
    download: suspend (String, Boolean) -> AiccResult<AiccFileContent>,
    fileId: String,
): ImageBitmap? {
    // Cache key shared with other MatrixBitmapCache users, so the prefix keeps story images apart.
    val key = "aicc:$fileId"
    // A cache hit returns without downloading.
    MatrixBitmapCache.get(key)?.let { return it }
    // A thrown download and a non-success result both end in null, and the image is not shown.
    // This call passes false as the second argument, while saveStoriesFile passes true.
    val bytes = (runCatching { download(fileId, false) }.getOrNull() as? AiccResult.Success)?.value?.bytes
        ?: return null
    // Decoding runs on the Default dispatcher. A decode failure returns null without caching, so a
    // later call tries the download again.
    val bitmap = withContext(Dispatchers.Default) {
        runCatching { decodeImageBitmap(bytes) }.getOrNull()
    } ?: return null
    MatrixBitmapCache.put(key, bitmap)
    return bitmap
}

/**
 * Downloads a file and writes it to the platform's downloads, then reports the outcome through the
 * notice. The saved label gets the returned path appended. A failed download or a null path shows
 * the failed label with false as its second argument. When no notice is provided, nothing is
 * reported.
 */
internal suspend fun saveStoriesFile(
    download: suspend (String, Boolean) -> AiccResult<AiccFileContent>,
    file: AiccMatrixFile,
    notice: MatrixCopyNotice?,
    savedLabel: String,
    failedLabel: String,
) {
    // A thrown download and a non-success result both leave content null, which skips the save.
    val content = (runCatching { download(file.fileId, true) }.getOrNull() as? AiccResult.Success)?.value
    val path = content?.let {
        withContext(Dispatchers.Default) {
            // The write runs on the Default dispatcher, and its returned path is what gets
            // reported.
            saveMediaToDownloads(it.bytes, file.fileName, file.mimeType)
        }
    }
    // Example: a saved label of "Saved to " and a path of "/Download/a.png" show "Saved to
    // /Download/a.png".
    if (path != null) notice?.show(savedLabel + path) else notice?.show(failedLabel, false)
}
