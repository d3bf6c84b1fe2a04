/*
 * A flow that wraps a snapshot flow and emits the room summary list derived from each snapshot.
 */
package com.norravan.softphone.core_data.aicc.chat

import com.norravan.softphone.core.model.aicc.chat.AiccChatRoomSummary
import com.norravan.softphone.core.model.aicc.chat.AiccChatSnapshot

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** The room summaries of each snapshot emitted by [source]. */
internal class RoomSummariesFlow(private val source: Flow<AiccChatSnapshot>) :
    Flow<List<AiccChatRoomSummary>> {
    /**
     * Each collect starts a new collection of source.
     */
    override suspend fun collect(collector: FlowCollector<List<AiccChatRoomSummary>>) =
        source.collect(RoomSummariesCollector(collector))
}
