/*
 * Presents a flow of chat snapshots as a flow of strings. Nothing runs until it is collected; then
 * the upstream is collected through a wrapping collector.
 */
package com.norravan.softphone.core_data.aicc.chat

import com.norravan.softphone.core.model.aicc.chat.AiccChatSnapshot
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * `Flow<AiccChatSnapshot>.map { it.selfId }`
 * ([com.norravan.softphone.core_data.aicc.chat.AiccMatrixSessionSpecialMapCollector]).
 */
class AiccMatrixSessionSpecialMap(private val thisUnsafeTransform: Flow<AiccChatSnapshot>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        // Each collect call starts a separate upstream collection with its own new collector.
        thisUnsafeTransform.collect(AiccMatrixSessionSpecialMapCollector(collector))
    }
}
