/*
 * Maps each view-model state to a pair of its people-by-MXID map and bot list, and emits that pair
 * downstream.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import kotlinx.coroutines.flow.FlowCollector

private class MatrixSenderDisplayNameCollector(
    private val downstream: FlowCollector<Pair<*, *>>,
) : FlowCollector<MatrixVMState> {
    override suspend fun emit(value: MatrixVMState) {
        downstream.emit(value.backofficePeopleByMxid to value.backofficeMatrixBots)
    }
}
