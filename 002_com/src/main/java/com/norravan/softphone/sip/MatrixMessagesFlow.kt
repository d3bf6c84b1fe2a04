/*
 * Turns a flow of per-room library message lists into per-room core message lists by collecting
 * upstream through a wrapping collector that forwards results downstream.
 */
package com.norravan.softphone.sip

import com.eddyslarez.kmpsiprtc.services.matrix.MatrixMessage as EddylsMatrixMessage
import com.norravan.softphone.core.model.matrix.MatrixMessage as CoreMatrixMessage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow of per-room message lists converted to the core message model.
 */
class MatrixMessagesFlow(
    private val upstream: Flow<Map<String, List<EddylsMatrixMessage>>>
) : Flow<Map<String, List<CoreMatrixMessage>>> {

    /**
     * Nothing runs until collected; each collect call subscribes to upstream anew.
     */
    override suspend fun collect(
        collector: FlowCollector<Map<String, List<CoreMatrixMessage>>>
    ) {
        // Suspends until upstream completes, and its exceptions propagate here.
        upstream.collect(
            MatrixMessagesCollector(collector)
        )
    }
}
