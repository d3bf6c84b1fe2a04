/*
 * Jumps the list without animation to latestIndex, aligned to the item's top edge, then resets the
 * pending-new-messages counter.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState

internal suspend fun scrollToLatest(
    listState: LazyListState,
    latestIndex: Int,
    pendingNewMessages: MutableState<Int>,
) {
    listState.scrollToItem(index = latestIndex, scrollOffset = 0)
    // The counter is reset only after the jump completes; if the scroll is cancelled, the count is
    // kept.
    pendingNewMessages.value = 0
}
