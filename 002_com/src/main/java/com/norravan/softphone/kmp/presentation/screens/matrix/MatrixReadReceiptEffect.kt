/*
 * Marks the newest message read once it is shown in a focused window. After a 500 ms wait it reads
 * the message list and layout again. It sends MarkRead only if the visible event is still the
 * newest and shouldSendReadReceipt accepts the positions and the live window focus. A non-null
 * visible event resets the pending count whether or not the window has focus.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import com.norravan.softphone.core.model.matrix.MatrixMessage
import com.norravan.softphone.kmp.infrastructure.AppWindowFocus
import kotlinx.coroutines.delay

internal suspend fun sendReadReceiptIfVisible(
    visibleSnapshot: Pair<String?, Boolean>,
    messages: List<MatrixMessage>,
    lazyIndexByMessageId: Map<String, Int>,
    listState: LazyListState,
    viewModel: MatrixVM,
    roomId: String,
    pendingNewMessages: MutableState<Int>,
) {
    val (newVisibleEventId, hasFocus) = visibleSnapshot
    if (newVisibleEventId != null && hasFocus) {
        // Checks run after the wait, so a newer message that arrives within 500 ms means no
        // receipt is sent.
        delay(500)
        val newestId = messages.lastOrNull()?.id
        // This is null when the list is empty or the newest ID has no lazy index.
        val newestLazyIndex = newestId?.let { lazyIndexByMessageId[it] }
        // This is -1 when no item is laid out.
        val lastVisibleLazyIndex =
            listState.layoutInfo.visibleItemsInfo
                .lastOrNull()
                ?.index ?: -1
        // Focus is checked twice: once from the snapshot and again from the live window state.
        if (newVisibleEventId == newestId &&
            shouldSendReadReceipt(
                lastVisibleIndex = lastVisibleLazyIndex,
                latestIndex = newestLazyIndex,
                windowFocused = AppWindowFocus.focused.value,
            )
        ) {
            viewModel.obtainEvent(MatrixVMEvent.MarkRead(roomId, newVisibleEventId))
        }
    }
    if (newVisibleEventId != null) {
        pendingNewMessages.value = 0
    }
}
