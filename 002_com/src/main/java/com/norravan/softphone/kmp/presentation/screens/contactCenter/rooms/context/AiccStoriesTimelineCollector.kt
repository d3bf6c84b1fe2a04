package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import com.norravan.softphone.core.model.aicc.chat.AiccRoomTimeline

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/** Writes each emitted timeline into the controller state while [gen] is still the
 *  controller's current generation. */
internal class AiccStoriesTimelineCollector(
    private val gen: Int,
    private val controller: AiccContextController,
) : FlowCollector<AiccRoomTimeline> {
    override suspend fun emit(timeline: AiccRoomTimeline) {
        // A stale collector still consumes emissions but drops them, so an older generation cannot
        // replace the current timeline.
        if (gen == controller.generation) controller._state.update { it.copy(stories = timeline) }
    }
}
