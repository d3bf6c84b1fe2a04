/*
 * Loads the rooms page after a cursor and merges it into the controller state. The request runs
 * through controller.safe, and its result is ignored if the generation or view changed meanwhile.
 * A failure clears loadingMore and sets failed. A success appends the page and increments the page
 * count. Card loading is relaunched after either outcome.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomLib
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomsPage
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomsView
import com.norravan.softphone.core.repository.aiccRoomsFailureShown

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

internal class AiccRoomsControllerStartMore(
    private val controller: AiccRoomsController,
    private val gen: Int,
    private val view: AiccRoomsView,
    private val cursor: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val result = controller.safe { controller.rooms.roomsPage(view, cursor) }
        // A stale response returns here before any state change, so launchCards is skipped as
        // well.
        if (gen != controller.generation || view != controller._state.value.view) return@invoke
        when (result) {
            is AiccResult.Failure -> {
                // With loadedEmpty set and the current read-health failures, this decides whether
                // to surface the error; otherwise the previous problem is kept.
                val shown =
                    aiccRoomsFailureShown(
                        result.failure,
                        loadedEmpty = true,
                        failures = controller.rooms.readHealth.value.failures,
                    )
                controller._state.update {
                    it.copy(
                        loadingMore = false,
                        failed = true,
                        problem = if (shown) aiccQueueProblemOf(result.failure) else it.problem,
                    )
                }
            }
            is AiccResult.Success -> {
                // Existing rows come first, then the new items minus dropped ones, combined by
                // flattenPages; a null loaded list counts as empty.
                controller._state.update { s ->
                    val next =
                        AiccRoomLib
                            .flattenPages(
                                listOf(
                                    AiccRoomsPage(s.loaded ?: emptyList()),
                                    AiccRoomsPage(controller.withoutDropped(result.value.items)),
                                ),
                            )
                    s.copy(
                        loaded = next,
                        nextCursor = result.value.nextCursor,
                        pages = s.pages + 1,
                        loadingMore = false,
                    ).withKeptOpen()
                }
            }
        }
        controller.launchCards()
    }
}
