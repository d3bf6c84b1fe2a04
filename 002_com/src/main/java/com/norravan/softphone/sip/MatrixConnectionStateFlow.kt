/*
 * Exposes the engine's Matrix connection state as the app model, mapping each upstream value
 * through MatrixConnectionStateMapCollector.
 */
package com.norravan.softphone.sip

import com.eddyslarez.kmpsiprtc.services.matrix.MatrixConnectionState as LibMatrixConnectionState
import com.norravan.softphone.core.model.matrix.MatrixConnectionState

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MatrixConnectionStateFlow(
    private val upstream: Flow<LibMatrixConnectionState>,
) : Flow<MatrixConnectionState> {
    override suspend fun collect(collector: FlowCollector<MatrixConnectionState>) {
        // Every collect call starts its own upstream collection, wrapping the downstream
        // collector.
        upstream.collect(MatrixConnectionStateMapCollector(collector))
    }
}
