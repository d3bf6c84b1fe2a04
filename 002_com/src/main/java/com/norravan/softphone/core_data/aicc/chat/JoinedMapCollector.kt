/*
 * Maps each incoming snapshot to whether roomId is a key of its joined map, and forwards that
 * boolean downstream.
 */
package com.norravan.softphone.core_data.aicc.chat

import com.norravan.softphone.core.model.aicc.chat.AiccChatSnapshot
import kotlinx.coroutines.flow.FlowCollector

internal class JoinedMapCollector(
    private val downstream: FlowCollector<Boolean>,
    private val roomId: String,
) : FlowCollector<AiccChatSnapshot> {
    override suspend fun emit(value: AiccChatSnapshot) {
        downstream.emit(value.sync.joined.containsKey(roomId))
    }
}
