/*
 * Adapts a string collector to take snapshots, passing on only each snapshot's selfId in arrival
 * order.
 */
package com.norravan.softphone.core_data.aicc.chat

import com.norravan.softphone.core.model.aicc.chat.AiccChatSnapshot
import kotlinx.coroutines.flow.FlowCollector

class AiccMatrixSessionSpecialMapCollector(private val thisUnsafeFlow: FlowCollector<String>) : FlowCollector<AiccChatSnapshot> {
    override suspend fun emit(value: AiccChatSnapshot) {
        thisUnsafeFlow.emit(value.selfId)
    }
}
