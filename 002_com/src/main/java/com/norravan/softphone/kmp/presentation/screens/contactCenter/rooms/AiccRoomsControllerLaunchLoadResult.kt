/*
 * Wraps one rooms poll as a suspending call that returns the final AiccResult and passes
 * intermediate partial loads to the controller's first page.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomsLoad
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomsView

/** Polls the rooms of [view], showing each partial load while [gen] and [view] are still current. */
internal class AiccRoomsControllerLaunchLoadResult(
    private val controller: AiccRoomsController,
    private val view: AiccRoomsView,
    private val start: AiccRoomsState,
    private val gen: Int,
) : suspend () -> AiccResult<AiccRoomsLoad> {
    /**
     * Page count and account come from the state captured at launch, not live state, so the poll
     * keeps the scope it started with.
     */
    override suspend fun invoke(): AiccResult<AiccRoomsLoad> =
        controller.rooms.pollRooms(
            view = view,
            pages = start.aiccPollPages(),
            accountId = start.accountId,
        ) { partial ->
            if (gen == controller.generation && view == controller._state.value.view) {
                // Partials are shown only while this request is current; a newer generation or a
                // changed view leaves state untouched.
                controller.showFirstPage(partial)
            }
        }
}
