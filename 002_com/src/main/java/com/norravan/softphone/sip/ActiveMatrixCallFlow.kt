package com.norravan.softphone.sip

import com.eddyslarez.kmpsiprtc.services.matrix.MatrixCall as LibMatrixCall
import com.norravan.softphone.core.model.matrix.MatrixCall

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Adapta el estado de llamadas Matrix del motor al modelo de la aplicación. */
class ActiveMatrixCallFlow(
    private val upstream: Flow<LibMatrixCall?>,
) : Flow<MatrixCall?> {
    /**
     * Each collect starts a new collection of upstream, wrapping the collector in a fresh adapter.
     */
    override suspend fun collect(collector: FlowCollector<MatrixCall?>) {
        upstream.collect(ActiveMatrixCallMapCollector(collector))
    }
}
