package com.norravan.softphone.core_data.aicc.chat

import com.norravan.softphone.core.model.aicc.chat.AiccChatSnapshot
import kotlinx.coroutines.flow.FlowCollector

internal class JoinedRoomCollector(
    private val collector: FlowCollector<Boolean>,
    private val roomId: String,
) : FlowCollector<AiccChatSnapshot> {
    override suspend fun emit(value: AiccChatSnapshot) {
        // Only the presence of the room's key counts; the joined entry's contents are ignored.
        collector.emit(value.sync.joined.containsKey(roomId))
    }
}
