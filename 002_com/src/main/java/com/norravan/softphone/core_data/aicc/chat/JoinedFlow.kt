/*
 * Turns a stream of chat snapshots into a stream of booleans that say whether the given room is
 * among the joined rooms.
 */
package com.norravan.softphone.core_data.aicc.chat

import com.norravan.softphone.core.model.aicc.chat.AiccChatSnapshot
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class JoinedFlow(
    private val source: Flow<AiccChatSnapshot>,
    private val roomId: String,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(JoinedMapCollector(collector, roomId))
    }
}
