package com.norravan.softphone.sip

import com.eddyslarez.kmpsiprtc.services.matrix.MatrixMessage
import kotlinx.coroutines.flow.FlowCollector

/** Convierte el mapa global `roomId -> mensajes` a la lista de una sala concreta. */
internal class RoomMessagesMapCollector(
    private val downstream: FlowCollector<List<com.norravan.softphone.core.model.matrix.MatrixMessage>>,
    private val roomId: String,
) : FlowCollector<Map<String, List<MatrixMessage>>> {
    override suspend fun emit(value: Map<String, List<MatrixMessage>>) {
        // A room absent from the map emits an empty list rather than being skipped, so every
        // upstream update reaches subscribers.
        val source = value[roomId].orEmpty()
        val mapped = source.map { it.toCore() }
        downstream.emit(mapped)
    }
}
