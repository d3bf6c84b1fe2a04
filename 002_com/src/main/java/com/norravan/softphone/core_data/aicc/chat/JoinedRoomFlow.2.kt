package com.norravan.softphone.core_data.aicc.chat

import com.norravan.softphone.core.model.aicc.chat.AiccChatSnapshot
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits true or false for every snapshot; repeats are dropped by distinctUntilChanged where it is
 * used.
 */
internal class JoinedRoomFlow(
    private val source: Flow<AiccChatSnapshot>,
    private val roomId: String,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(JoinedRoomCollector(collector, roomId))
    }
}
