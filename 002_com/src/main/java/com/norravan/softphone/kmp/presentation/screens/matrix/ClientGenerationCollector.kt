/*
 * Maps each emitted MatrixVMState to its connection's clientGeneration and forwards that Long to
 * the downstream collector.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import kotlinx.coroutines.flow.FlowCollector

private class ClientGenerationCollector(
    private val downstream: FlowCollector<Long>,
) : FlowCollector<MatrixVMState> {
    override suspend fun emit(value: MatrixVMState) {
        downstream.emit(value.connection.clientGeneration)
    }
}
