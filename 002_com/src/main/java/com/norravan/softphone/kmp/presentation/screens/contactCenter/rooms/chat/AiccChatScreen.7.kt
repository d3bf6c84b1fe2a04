package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.isCtrlPressed
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.ClipboardManager
import com.norravan.softphone.core.model.aicc.AiccFailure
import com.norravan.softphone.core.model.aicc.chat.AiccChatMessage
import com.norravan.softphone.core.model.aicc.chat.AiccRoomChatError
import com.norravan.softphone.core.model.aicc.chat.AiccRoomChatStatus
import com.norravan.softphone.core.model.aicc.chat.AiccRoomTimeline
import com.norravan.softphone.core.model.aicc.chat.AiccSessionStyleStore
import com.norravan.softphone.kmp.presentation.screens.matrix.MatrixCopyNotice
import com.norravan.superapp.designsystem.SuperAppTheme
import kotlinx.coroutines.CoroutineScope
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_chat_card_failed
import torbeto.composeapp.generated.resources.aicc_chat_filter_no_sessions
import torbeto.composeapp.generated.resources.aicc_chat_no_messages
import org.jetbrains.compose.resources.stringResource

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
    navigable: List<String>,
    scope: CoroutineScope,
    listState: LazyListState,
    lazyIndexOf: (String) -> Int?,
    mainEnv: AiccFeedEnv?,
    actions: AiccChatActions,
    clipboard: ClipboardManager,
    notice: MatrixCopyNotice,
    focus: FocusRequester,
    focusedState: MutableState<Boolean>,
    searchOpenState: MutableState<Boolean>,
    queryState: MutableState<String>,
    reactRequestState: MutableState<String?>,
    maximized: String?,
    host: AiccSessionHost,
    view: AiccChatView,
    onFilter: (AiccChatFilter) -> Unit,
    sessionViews: AiccSessionStyleStore,
    feedConnector: AiccFeedConnector?,
    byLatest: Boolean,
    newestTop: Boolean,
    headTools: (@Composable () -> Unit)?,
    hits: List<String>,
    roomId: String,
    only: Set<String>?,
    all: List<AiccChatMessage>,
    typingBoard: AiccTypingBoard,
    window: AiccFeedWindowView,
    feedSessions: AiccFeedBlock,
    windowFrom: Long?,
    feedFromState: MutableState<Long?>,
    rootAt: (String) -> Long?,
    hitIndexState: MutableIntState,
    timeline: AiccRoomTimeline?,
    stubs: HashMap<String, AiccChatMessage>,
) {
    val state by chatState
    var searchOpen by searchOpenState
    var query by queryState
    var reactRequest by reactRequestState
    var hitIndex by hitIndexState
    var feedFrom by feedFromState

    // Screen-wide shortcuts: Ctrl+F opens the search, Escape backs out one level.
    fun onKey(event: KeyEvent): Boolean {
        // Only key-down is handled, so each press acts once and the matching key-up passes through
        // unhandled.
        if (event.type != KeyEventType.KeyDown) return false
        return when {
            event.isCtrlPressed && event.key == Key.F -> {
                searchOpen = true
                true
            }
            // Escape closes one level per press, in this order: a pending reaction request, then
            // the search bar, then the open thread. Reordering these branches changes which layer
            // one press dismisses.
            event.key == Key.Escape && reactRequest != null -> {
                reactRequest = null
                true
            }
            event.key == Key.Escape && searchOpen -> {
                searchOpen = false
                query = ""
                true
            }
            event.key == Key.Escape && state.threadRoot != null -> {
                vm.closeThread()
                onThread(null)
                true
            }
            else -> false
        }
    }

    Column(
        modifier
            .background(SuperAppTheme.colors.background)
            .onKeyEvent(::onKey)
            .focusRequester(focus)
            .focusable()
            .pointerInput(Unit) {
                // Any press on the screen pulls key focus back so the shortcuts keep working.
                awaitEachGesture {
                    // With requireUnconsumed = false, presses already consumed by buttons or list
                    // items still refocus the screen. Nothing is consumed here, so children keep
                    // getting the press.
                    awaitFirstDown(requireUnconsumed = false)
                    focus.requestFocus()
                }
            },
    ) {
        if (state.sessionExpired) {
            AiccSessionExpiredBand(vm::reconnect)
        }
        Box(Modifier.weight(1f).fillMaxWidth()) {
            Column(Modifier.fillMaxSize()) {
                AiccChatHeader(
                    state,
                    view,
                    AiccHeaderActions(
                        { agent -> onFilter(vm.filterByAgent(view.filter, agent)) },
                        { status -> onFilter(vm.filterByStatus(view.filter, status)) },
                        { searchOpen = !searchOpen },
                        { vm.setAllSessions(false) },
                        { label -> onFilter(vm.filterByLabel(view.filter, label)) },
                        sessionViews::setStyle,
                        if (feedConnector != null && byLatest) newestTop else null,
                        {
                            // The toggle only acts with a feed connector and flips the current
                            // order. The header gets null for the order and shows no state unless
                            // the feed is also sorted by latest.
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
                // The failure band shows only while no room view is loaded; once a room is
                // present, a stale card failure is not shown.
                if (view.room == null && cardFailure != null) {
                    AiccChatBand(
                        stringResource(Res.string.aicc_chat_card_failed, aiccFailureText(cardFailure)),
                        true,
                        onRetry = vm::retryCard,
                    )
                }
                if (searchOpen) {
                    // The counter is 1-based and clamped to the hit count, for example 5 hits with
                    // hitIndex 7 shows 5. It shows 0 when there are no hits.
                    SearchBar(
                        query,
                        hits.size,
                        if (hits.isEmpty()) 0 else hitIndex.coerceIn(0, hits.size - 1) + 1,
                        { text ->
                            query = text
                            // Any edit to the query restarts at the first hit, since the old index
                            // belongs to the previous hit list.
                            hitIndex = 0
                        },
                        { step ->
                            if (hits.isNotEmpty()) hitIndex = (hitIndex + step).mod(hits.size)
                        },
                        {
                            // Closing the bar clears the query as Escape does, so reopening starts
                            // empty.
                            searchOpen = false
                            query = ""
                        },
                    )
                }
                // Keyed by room so the kc1 history drops its remembered state when the room
                // changes.
                key(roomId) {
                    AiccKc1History(view.kc1Rows, view.room) { id -> actions.openKc1(id) }
                }
                if (mainEnv == null) {
                    // Placeholder rows stand in for the feed until a main feed environment exists.
                    AiccMessageGhosts()
                } else {
                    val live = mainEnv.timeline.status == AiccRoomChatStatus.LIVE
                    val mainError = aiccShownError(mainEnv.timeline.error, AiccFeedPlace.MAIN)
                    AiccFeedList(
                        mainEnv,
                        rows,
                        listState,
                        aiccFeedGhosts(mainEnv.timeline, only != null, rows.size),
                        if (live) {
                            // The empty-feed text depends on whether a session filter is active.
                            stringResource(
                                if (only != null) Res.string.aicc_chat_filter_no_sessions else Res.string.aicc_chat_no_messages,
                            )
                        } else {
                            // No empty text until the timeline is live, so an unloaded feed is not
                            // shown as empty.
                            null
                        },
                        // Visible messages: not deleted and, under a session filter, inside a kept thread.
                        remember(all, only) {
                            // A message without a thread root is itself a root and is matched by
                            // its own id.
                            all.filter { !it.deleted && (only == null || (it.threadRoot ?: it.id) in only) }
                        },
                        vm::openThread,
                        { session -> AiccSessionRow(session, host) },
                        mainError,
                        when (mainError) {
                            is AiccRoomChatError.History -> vm::retryHistory
                            is AiccRoomChatError.Enter -> vm::retryEnter
                            else -> null
                        },
                        Modifier.weight(1f).fillMaxWidth(),
                        earlierHeader = { AiccEarlierSessions(view, roomId) },
                        idleScopeKey = AiccEarlierLoads.idleScopeKey(roomId, null),
                        typing = AiccTypingSlot(typingBoard),
                        showTyping = only == null,
                        older = window.older,
                        onLoadOlder = { feedFrom = feedSessions.earlierFrom(windowFrom, rootAt) },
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
                            AiccFeedBlocks.cachedRootStub(stubs, it.thread, timeline?.selfId, state.accountId ?: "")
                        }
                }
            val maximizedInfo = maximized?.let { view.sessions[it] }
            val threadRoot = state.threadRoot
            // The maximized layer needs both the root message and its session entry. It stays
            // hidden while a thread is open.
            if (maximizedRoot != null && maximizedInfo != null && threadRoot == null) {
                // Keyed by root id so switching the maximized session rebuilds the layer instead
                // of reusing the previous one's state.
                key(maximizedRoot.id) {
                    MaximizedLayer(maximizedRoot, maximizedInfo, host)
                }
            }
            // Drawn last in the Box, so the thread overlay sits above both the feed and the
            // maximized layer.
            if (threadRoot != null) {
                AiccThreadOverlay(
                    vm,
                    threadRoot,
                    host,
                    view,
                    {
                        // The view model and the caller are both told, keeping the screen's thread
                        // state and the caller's in step.
                        vm.closeThread()
                        onThread(null)
                    },
                    Modifier.fillMaxSize(),
                )
            }
        }
    }
}
