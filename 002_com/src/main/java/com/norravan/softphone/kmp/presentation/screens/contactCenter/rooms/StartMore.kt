package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomLib
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomsFilter
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomsPage
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomsView
import com.norravan.softphone.core.repository.aiccRoomsFailureShown
import kotlinx.coroutines.flow.update

/**
 * Extend the loaded scope by the page at [cursor]: the plain listing of all
 * rooms when the filter is not narrowed, the filtered listing otherwise. The
 * result is dropped if the generation or the server filter changed meanwhile.
 * Append goes through [AiccRoomLib.flattenPages] with the new page's items
 * passed through [withoutDropped]. [filter] is the caller's [aiccServerFilter]
 * snapshot.
 */
internal suspend fun AiccRoomsController.startMore(
    gen: Int,
    filter: AiccRoomsFilter,
    cursor: String,
) {
    val result =
        safe {
            if (filter.narrowed) rooms.filteredPage(filter, cursor)
            else rooms.roomsPage(AiccRoomsView.ALL, cursor)
        }
    // Checked after the suspending fetch, so a filter change without a new generation still drops
    // this page.
    if (gen != generation || filter != aiccServerFilter(_state.value)) return
    when (result) {
        is AiccResult.Success -> {
            // Existing rows come first and the new page follows them; a null loaded list counts as
            // empty.
            _state.update {
                it.copy(
                    loaded =
                        AiccRoomLib.flattenPages(
                            listOf(
                                AiccRoomsPage(it.loaded.orEmpty()),
                                AiccRoomsPage(withoutDropped(result.value.items))
                            )
                        ),
                    nextCursor = result.value.nextCursor,
                    pages = it.pages + 1,
                    loadingMore = false
                )
            }
        }
        is AiccResult.Failure -> {
            // A failure refuseBot takes over ends this load here.
            if (refuseBot(result.failure, filter)) return
            val announce = aiccRoomsFailureShown(result.failure, true, rooms.readHealth.value.failures)
            // Keep the loaded rows; the problem is only replaced when the
            // failure is to be shown.
            _state.update {
                // The notice is cleared and moreFailed set even when the problem stays unchanged.
                it.copy(
                    notice = null,
                    loadingMore = false,
                    moreFailed = true,
                    problem = if (announce) aiccQueueProblemOf(result.failure) else it.problem
                )
            }
        }
    }
    // Reached after a success or a failure that was not taken over, but not when the result was
    // stale.
    launchCards()
}
