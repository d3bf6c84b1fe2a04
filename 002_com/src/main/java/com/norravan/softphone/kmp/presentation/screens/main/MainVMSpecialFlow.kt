/*
 * Turns a stream of MainVMState into MainUiFlags by collecting the source through
 * MainVMSpecialFlowCollector, which converts every emitted value.
 */
package com.norravan.softphone.kmp.presentation.screens.main

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class MainVMSpecialFlow(
    private val source: Flow<MainVMState>
) : Flow<MainUiFlags> {
    override suspend fun collect(collector: FlowCollector<MainUiFlags>) {
        source.collect(
            MainVMSpecialFlowCollector(collector)
        )
    }
}
