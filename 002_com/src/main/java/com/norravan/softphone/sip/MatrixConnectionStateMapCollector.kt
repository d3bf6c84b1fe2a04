package com.norravan.softphone.sip

import com.eddyslarez.kmpsiprtc.services.matrix.MatrixConnectionState as LibMatrixConnectionState
import com.norravan.softphone.core.model.matrix.MatrixConnectionState

import kotlinx.coroutines.flow.FlowCollector

/** Adapta el estado de conexión Matrix del motor al modelo de la aplicación. */
class MatrixConnectionStateMapCollector<T>(
    private val collector: FlowCollector<MatrixConnectionState>,
) : FlowCollector<T> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: T) {
        // The cast is non-null, so a null or differently typed value throws instead of being
        // emitted.
        collector.emit((value as LibMatrixConnectionState).toCore())
    }
}
