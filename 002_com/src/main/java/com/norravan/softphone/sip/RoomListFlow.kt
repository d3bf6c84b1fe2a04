package com.norravan.softphone.sip

import com.eddyslarez.kmpsiprtc.services.matrix.MatrixRoom as KmpMatrixRoom
import com.norravan.softphone.core.model.matrix.MatrixRoom as CoreMatrixRoom
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Flow que convierte cada emisión de la lista de salas. */
private class RoomListFlow(
    private val upstream: Flow<List<KmpMatrixRoom>>,
) : Flow<List<CoreMatrixRoom>> {
    override suspend fun collect(collector: FlowCollector<List<CoreMatrixRoom>>) {
        // Each collect builds its own collector, so separate collections never share a downstream
        // or mapping state.
        upstream.collect(RoomListCollector(collector))
    }
}
