package com.norravan.softphone.kmp.presentation.screens.matrix

import com.norravan.softphone.core.model.matrix.BackOfficeMatrixEndpoint
import com.norravan.softphone.core.services.remoteConfig.FetchingStatuses

import kotlinx.coroutines.flow.FlowCollector

class MatrixEndpointMapCollector(
    private val downstream: FlowCollector<BackOfficeMatrixEndpoint?>,
    private val vm: MatrixVM,
) : FlowCollector<FetchingStatuses?> {
    // Every fetch status change re-reads the current endpoint from the view model.
    override suspend fun emit(value: FetchingStatuses?) {
        // Any status, even null or a repeat, emits, so downstream may receive the same endpoint
        // again.
        val endpoint = vm.matrixEndpoint()
        downstream.emit(endpoint)
    }
}
