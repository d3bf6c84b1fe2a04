/*
 * Turns a flow of reaction maps into a flow of MatrixReaction lists by handing each downstream
 * collector, wrapped in ReactionMapCollector, to the upstream flow.
 */
package com.norravan.softphone.sip

import com.eddyslarez.kmpsiprtc.services.matrix.ReactionInfo
import com.norravan.softphone.core.model.matrix.MatrixReaction
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Stream de reacciones mapeado a `MatrixReaction`. */
internal class ReactionMapFlow(
    private val upstream: Flow<Map<String, ReactionInfo>>,
) : Flow<List<MatrixReaction>> {
    override suspend fun collect(collector: FlowCollector<List<MatrixReaction>>) {
        // Each collect call starts a new upstream collection, so nothing is shared between
        // collectors.
        upstream.collect(ReactionMapCollector(collector))
    }
}
