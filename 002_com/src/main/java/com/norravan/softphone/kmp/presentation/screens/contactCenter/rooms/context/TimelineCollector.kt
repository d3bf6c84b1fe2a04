/*
 * Feeds room timeline emissions into the controller's state, tagging each collector with the
 * generation current at creation so that emissions from an outdated load are discarded.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import com.norravan.softphone.core.model.aicc.chat.AiccRoomTimeline
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/** 세대가 바뀌지 않았을 때만 받은 타임라인을 상태에 반영한다. */
internal class TimelineCollector(
    private val gen: Int,
    private val controller: AiccContextController,
) : FlowCollector<AiccRoomTimeline> {
    override suspend fun emit(value: AiccRoomTimeline) {
        if (gen == controller.generation) {
            // Each emission replaces stories wholesale rather than merging with earlier timelines.
            controller._state.update { it.copy(stories = value) }
        }
    }
}
