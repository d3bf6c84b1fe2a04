/*
 * Maps each chat snapshot to its room summaries for the wrapped collector, so RoomSummariesFlow
 * can emit summary lists.
 */
package com.norravan.softphone.core_data.aicc.chat

import com.norravan.softphone.core.model.aicc.chat.AiccChatRoomSummary
import com.norravan.softphone.core.model.aicc.chat.AiccChatSnapshot
import com.norravan.softphone.core.model.aicc.chat.chatRoomSummaries

import kotlinx.coroutines.flow.FlowCollector

/** Forwards the [chatRoomSummaries] of each snapshot's sync downstream. */
internal class RoomSummariesCollector(
    private val downstream: FlowCollector<List<AiccChatRoomSummary>>,
) : FlowCollector<AiccChatSnapshot> {
    /**
     * Emits once per snapshot, with no deduplication, so an unchanged sync is emitted again.
     */
    override suspend fun emit(value: AiccChatSnapshot) =
        downstream.emit(chatRoomSummaries(value.sync))
}
