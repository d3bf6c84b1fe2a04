/*
 * Exposes a sync diagnostics flow as a Boolean flow. Each collection subscribes to the source
 * again and wraps the downstream collector in ConnectionStateMapCollector.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import com.eddyslarez.kmpsiprtc.services.matrix.MatrixSyncDiagnostics

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ConnectionStateMappedFlow(
    private val source: Flow<MatrixSyncDiagnostics?>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(ConnectionStateMapCollector(collector))
    }
}
