package com.norravan.softphone.sip

import com.eddyslarez.kmpsiprtc.services.matrix.MatrixUserPresence as EddylsMatrixUserPresence
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow of the user's presence as a lowercase name, or null when unknown.
 */
class MatrixPresenceFlow(
    private val upstream: Flow<EddylsMatrixUserPresence?>
) : Flow<String?> {

    /**
     * Null from upstream, or a presence without a status, is emitted as null rather than skipped.
     */
    override suspend fun collect(collector: FlowCollector<String?>) {
        upstream.collect(
            MatrixPresenceCollector(collector)
        )
    }
}
