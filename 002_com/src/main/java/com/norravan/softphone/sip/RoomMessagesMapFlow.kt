package com.norravan.softphone.sip

import com.eddyslarez.kmpsiprtc.services.matrix.MatrixMessage
import com.norravan.softphone.core.model.matrix.MatrixMessage as CoreMatrixMessage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Stream mapeado para una sola sala. */
private class RoomMessagesMapFlow(
    private val upstream: Flow<Map<String, List<MatrixMessage>>>,
    private val roomId: String,
) : Flow<List<CoreMatrixMessage>> {
    override suspend fun collect(collector: FlowCollector<List<CoreMatrixMessage>>) {
        // Emits on every upstream change, even changes touching only other rooms, so identical
        // lists may repeat.
        upstream.collect(RoomMessagesMapCollector(collector, roomId))
    }
}
