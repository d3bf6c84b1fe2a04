/*
 * Renders one personal-feed row of a lazy list. It reads the shared feed state for the item at the
 * given index, derives its direction, unread and status flags, and passes them with remembered
 * callbacks to MatrixPersonalFeedItem. Asking for readers writes the item into a shared mutable
 * state, and opening goes through openEvent with the item's room and event ids.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.norravan.softphone.core.model.matrix.BackofficeFeedAnswer
import com.norravan.softphone.core.model.matrix.BackofficeFeedItem
import com.norravan.softphone.core.model.matrix.answerIn
import com.norravan.softphone.core.model.matrix.awaitingShownIn
import com.norravan.softphone.core.model.matrix.isBackofficeFeedAnsweredSection
import com.norravan.softphone.kmp.platform.isDesktop

// Lazy list row content for one entry of the personal feed.
private class MatrixPersonalFeedItemContent(
    private val items: List<Any>,
    private val matrixViewModel: MatrixVM,
    private val roomPlaces: (String) -> List<Any>,
    private val onRevealFolders: (Any?) -> Unit,
    private val viewModel: MatrixPersonalFeedVM,
    private val openEvent: (Any?, Any?, Any?) -> Unit,
    private val stateDelegate: State<MatrixPersonalFeedState>,
    private val readersForItemDelegate: MutableState<BackofficeFeedItem?>
) {
    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        // The entry at index must be a BackofficeFeedItem, or the cast throws ClassCastException.
        val item = items[index] as BackofficeFeedItem
        // Status shows only when not searching and the current section is an answered section;
        // otherwise answer is null and awaiting is false.
        val showStatus = !stateDelegate.value.isSearching &&
            isBackofficeFeedAnsweredSection(stateDelegate.value.section)
        val isOutgoing = item.direction == "out"
        val isUnread = item.eventId in stateDelegate.value.unreadEventIds
        val ownUserId = stateDelegate.value.ownUserId
        val isDesktop = isDesktop()
        val list = roomPlaces(item.matrixRoomId)
        // Keyed on item alone, so the lambda stays the same across recompositions until the row's
        // item changes; invoking it stores the item in the shared readers state.
        val onRequestReaders: () -> Unit = remember(item) {
            { readersForItemDelegate.value = item }
        }
        val answer: BackofficeFeedAnswer? =
            if (showStatus) answerIn(item, stateDelegate.value.section) else null
        val awaiting = showStatus && awaitingShownIn(item, stateDelegate.value.section)
        // Marks the item read before opening it, with a null target.
        val onMarkRead: () -> Unit = remember(item, viewModel, openEvent) {
            {
                viewModel.markRead(item)
                openEvent(item.matrixRoomId, item.eventId, null)
            }
        }
        // Unlike onMarkRead, this passes the caller's target through and does not mark the item
        // read.
        val onOpen: (Any?) -> Unit = remember(item, openEvent) {
            { target -> openEvent(item.matrixRoomId, item.eventId, target) }
        }
        MatrixPersonalFeedItem(
            item = item,
            isOutgoing = isOutgoing,
            isUnread = isUnread,
            matrixViewModel = matrixViewModel,
            ownUserId = ownUserId,
            isDesktop = isDesktop,
            places = list,
            onRevealFolders = onRevealFolders,
            onRequestReaders = onRequestReaders,
            showStatus = showStatus,
            answer = answer,
            showAwaiting = awaiting,
            onMarkRead = onMarkRead,
            onOpen = onOpen
        )
    }
}
