package com.norravan.softphone.sip

import com.eddyslarez.kmpsiprtc.services.matrix.ReactionInfo
import com.norravan.softphone.core.model.matrix.MatrixReaction
import kotlinx.coroutines.flow.FlowCollector

/** Conecta la salida de reacciones de Matrix (emoji -> info) con el modelo `MatrixReaction`. */
internal class ReactionMapCollector(
    private val downstream: FlowCollector<List<MatrixReaction>>,
) : FlowCollector<Map<String, ReactionInfo>> {
    override suspend fun emit(value: Map<String, ReactionInfo>) {
        // Each map entry becomes one reaction, in the map's iteration order; an empty map still
        // emits an empty list.
        val mapped = value.map { (emoji, info) -> info.toCore(emoji) }
        downstream.emit(mapped)
    }
}
