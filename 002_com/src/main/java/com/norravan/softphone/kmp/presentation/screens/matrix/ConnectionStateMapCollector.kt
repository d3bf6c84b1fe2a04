/*
 * Maps each nullable sync diagnostics value to a Boolean and forwards it. The Boolean is true only
 * when diagnostics are present and report a client, so a null value emits false.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import com.eddyslarez.kmpsiprtc.services.matrix.MatrixSyncDiagnostics

import kotlinx.coroutines.flow.FlowCollector

class ConnectionStateMapCollector(
    private val downstream: FlowCollector<Boolean>,
) : FlowCollector<MatrixSyncDiagnostics?> {
    override suspend fun emit(value: MatrixSyncDiagnostics?) {
        downstream.emit(value?.hasClient == true)
    }
}
