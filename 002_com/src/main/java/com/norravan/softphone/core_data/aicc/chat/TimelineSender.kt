/*
 * Adapts a ProducerScope into a FlowCollector, so each timeline a flow emits is sent into the
 * producer's channel and suspends while that channel is full.
 */
package com.norravan.softphone.core_data.aicc.chat

import com.norravan.softphone.core.model.aicc.chat.AiccRoomTimeline
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

internal class TimelineSender(
    private val producer: ProducerScope<AiccRoomTimeline>,
) : FlowCollector<AiccRoomTimeline> {
    override suspend fun emit(value: AiccRoomTimeline) {
        producer.send(value)
    }
}
