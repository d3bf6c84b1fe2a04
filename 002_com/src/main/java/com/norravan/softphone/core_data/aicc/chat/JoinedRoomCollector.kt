package com.norravan.softphone.core_data.aicc.chat

import com.norravan.softphone.core.model.aicc.chat.AiccChatSessionStatus
import com.norravan.softphone.core.model.aicc.chat.AiccChatSnapshot
import kotlinx.coroutines.flow.FlowCollector


/** Emits `true` when the session is [AiccChatSessionStatus.LIVE], synced, and this room is
 * missing from `sync.joined`; `false` otherwise. */
internal class JoinedRoomCollector(
    private val downstream: FlowCollector<Boolean>,
    private val roomId: String,
) : FlowCollector<AiccChatSnapshot> {
    /**
     * One Boolean per snapshot, repeats included. A session that is not LIVE or not synced yields
     * false even when the room is missing.
     */
    override suspend fun emit(value: AiccChatSnapshot) = downstream.emit(
        value.status == AiccChatSessionStatus.LIVE &&
            value.synced &&
            !value.sync.joined.containsKey(roomId),
    )
}
