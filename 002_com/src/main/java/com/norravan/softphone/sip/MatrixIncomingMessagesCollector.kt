package com.norravan.softphone.sip

import com.eddyslarez.kmpsiprtc.services.matrix.MatrixMessage as EddylsMatrixMessage
import com.norravan.softphone.core.model.matrix.MatrixMessage as CoreMatrixMessage
import kotlinx.coroutines.flow.FlowCollector

class MatrixIncomingMessagesCollector<T>(
    private val downstream: FlowCollector<CoreMatrixMessage>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // Any value that is not a library message, including null, makes this cast throw.
        val event = value as EddylsMatrixMessage
        downstream.emit(event.toCore())
    }
}
