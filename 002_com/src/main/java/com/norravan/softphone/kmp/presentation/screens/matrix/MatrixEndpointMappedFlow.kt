/*
 * Turns a fetch-status flow into an endpoint flow. For each status, whatever its value,
 * MatrixEndpointMapCollector reads the view model's current endpoint and emits it downstream.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import com.norravan.softphone.core.model.matrix.BackOfficeMatrixEndpoint
import com.norravan.softphone.core.services.remoteConfig.FetchingStatuses

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MatrixEndpointMappedFlow(
    private val source: Flow<FetchingStatuses?>,
    private val vm: MatrixVM,
) : Flow<BackOfficeMatrixEndpoint?> {
    override suspend fun collect(collector: FlowCollector<BackOfficeMatrixEndpoint?>) {
        source.collect(MatrixEndpointMapCollector(collector, vm))
    }
}
