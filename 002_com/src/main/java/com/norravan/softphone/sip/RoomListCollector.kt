package com.norravan.softphone.sip

import com.eddyslarez.kmpsiprtc.services.matrix.MatrixRoom as KmpMatrixRoom
import com.norravan.softphone.core.model.matrix.MatrixRoom as CoreMatrixRoom
import kotlinx.coroutines.flow.FlowCollector

/** Mapeo de cada emisión a `core.model.matrix.MatrixRoom`. */
internal class RoomListCollector(
    private val downstream: FlowCollector<List<CoreMatrixRoom>>,
) : FlowCollector<List<KmpMatrixRoom>> {
    override suspend fun emit(value: List<KmpMatrixRoom>) {
        // Converts the whole list on every emission, keeping its order; an empty list passes
        // through as empty.
        val mapped = value.map { it.toCore() }
        downstream.emit(mapped)
    }
}
