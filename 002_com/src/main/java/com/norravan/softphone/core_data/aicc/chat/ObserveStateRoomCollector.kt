/*
 * Narrows each emitted map of observe states to the entry for one room and forwards it; a room
 * without a key forwards null.
 */
package com.norravan.softphone.core_data.aicc.chat

import com.norravan.softphone.core.repository.AiccObserveState
import kotlinx.coroutines.flow.FlowCollector

internal class ObserveStateRoomCollector(
    private val collector: FlowCollector<AiccObserveState?>,
    private val roomId: String,
) : FlowCollector<Map<String, AiccObserveState>> {
    override suspend fun emit(value: Map<String, AiccObserveState>) {
        collector.emit(value[roomId])
    }
}
