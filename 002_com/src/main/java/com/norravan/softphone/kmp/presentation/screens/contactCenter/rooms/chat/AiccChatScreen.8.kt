package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp
import com.norravan.softphone.core.model.aicc.chat.AiccChatMessage
import com.norravan.softphone.core.model.aicc.chat.AiccRoomTimeline
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer.AiccSessionComposer

/** Applies a connector choice to the feed filter. */
private fun onConnectorChosen(view: AiccChatView, vm: AiccChatVM, onFilter: (AiccFeedFilter) -> Unit, id: String) {
    val next = aiccConnectorChoice(view.room, view.threads, view.filters, id)
    vm.setFilter(next)
    onFilter(next)
}

/** Applies a visitor choice to the feed filter. */
private fun onVisitorChosen(view: AiccChatView, vm: AiccChatVM, onFilter: (AiccFeedFilter) -> Unit, key: String) {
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
    setQuery(query, it)
    // A new query changes the hit list, so an old index could point past its end or at an
    // unrelated hit.
    writeHitIndex(hitIndex, 0)
}

/** Moves the hit index one step, wrapping around. */
private fun onHitStep(hits: List<AiccChatMessage>, hitIndex: MutableIntState, step: Int) {
    // Adding hits.size keeps the left operand non-negative for steps down to -hits.size, because
    // Kotlin's % keeps the sign of the dividend. With 5 hits, index 0 and step -1, (0 - 1 + 5) % 5
    // = 4. With no hits the index is left alone, which also avoids a modulo by zero.
    if (hits.isNotEmpty()) writeHitIndex(hitIndex, (readHitIndex(hitIndex) + step + hits.size) % hits.size)
}

/** Opens the session thread for the given root. */
private fun onOpenRoot(actions: AiccChatActions, root: String) {
    actions.onOpenThread(root)
}

/** Renders a session row of the feed. */
@Composable
private fun SessionRowContent(host: AiccSessionHost, row: AiccFeedRow.Session) {
    AiccSessionBlock(root = row.root, info = row.info, host = host)
}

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
    feedFrom: MutableState<Long>,
) {
    val feed = feedSessions
    val from = windowFrom
    if (feed != null && from != null) {
        // The window only moves while both the feed block and the current start are known.
        // Otherwise the call does nothing, and 50 is the block size passed on each grow.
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
        // The placeholder is drawn before inner(), so the field is drawn over it.
        if (query.isEmpty()) Text(placeholder, color = AICC_CHAT_MUTED, style = TextStyle(fontSize = 14.sp))
        inner()
    }
}
