package com.norravan.softphone.core_data.aicc.chat

import com.norravan.softphone.core.model.aicc.chat.AiccChatSnapshot
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector


/** `true` while the session is live and synced but [roomId] is absent from `sync.joined`. */
internal class JoinedRoomFlow(
    private val source: Flow<AiccChatSnapshot>,
    private val roomId: String,
) : Flow<Boolean> {
    /**
     * Every collect wraps the new collector with this roomId and collects source again from
     * scratch.
     */
    override suspend fun collect(collector: FlowCollector<Boolean>) =
        source.collect(JoinedRoomCollector(collector, roomId))
}
