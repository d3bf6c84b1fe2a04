/*
 * A Flow of Longs that collects the upstream state flow through ClientGenerationCollector, so each
 * state yields its client generation, repeats included.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class ClientGenerationFlow(private val upstream: Flow<MatrixVMState>) : Flow<Long> {
    override suspend fun collect(collector: FlowCollector<Long>) {
        upstream.collect(ClientGenerationCollector(collector))
    }
}
