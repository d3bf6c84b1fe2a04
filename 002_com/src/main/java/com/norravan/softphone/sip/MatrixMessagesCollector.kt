package com.norravan.softphone.sip

import com.eddyslarez.kmpsiprtc.services.matrix.MatrixMessage as EddylsMatrixMessage
import com.norravan.softphone.core.model.matrix.MatrixMessage as CoreMatrixMessage
import kotlinx.coroutines.flow.FlowCollector

class MatrixMessagesCollector<T>(
    private val downstream: FlowCollector<Map<String, List<CoreMatrixMessage>>>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // Only the map itself is checked here. Key and element types are erased, so a wrong
        // element fails later in toCore.
        @Suppress("UNCHECKED_CAST")
        val map = value as Map<String, List<EddylsMatrixMessage>>
        downstream.emit(
            map.mapValues { (_, messages) ->
                messages.map { it.toCore() }
            }
        )
    }
}
