/*
 * Presents a flow of per-room observe-state maps as a flow of one room's state; each collect call
 * subscribes to the source again.
 */
package com.norravan.softphone.core_data.aicc.chat

import com.norravan.softphone.core.repository.AiccObserveState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ObserveStateRoomFlow(
    private val source: Flow<Map<String, AiccObserveState>>,
    private val roomId: String,
) : Flow<AiccObserveState?> {
    override suspend fun collect(collector: FlowCollector<AiccObserveState?>) {
        source.collect(ObserveStateRoomCollector(collector, roomId))
    }
}
