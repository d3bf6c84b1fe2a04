/*
 * Wraps a flow of library messages as a flow of core messages, handing each upstream emission to a
 * wrapping collector that feeds the caller's collector.
 */
package com.norravan.softphone.sip

import com.eddyslarez.kmpsiprtc.services.matrix.MatrixMessage as EddylsMatrixMessage
import com.norravan.softphone.core.model.matrix.MatrixMessage as CoreMatrixMessage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow of incoming library messages converted to the core message model.
 */
class MatrixIncomingMessagesFlow(
    private val upstream: Flow<EddylsMatrixMessage>
) : Flow<CoreMatrixMessage> {

    /**
     * Every collect call starts a fresh upstream collection and suspends until it ends; upstream
     * errors and cancellation reach the caller.
     */
    override suspend fun collect(collector: FlowCollector<CoreMatrixMessage>) {
        upstream.collect(
            MatrixIncomingMessagesCollector(collector)
        )
    }
}
