package com.norravan.softphone.kmp.presentation.screens.main

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector interno que transforma el valor recibido
 * (MainVMState) en MainUiFlags antes de re-emitirlo.
 */
internal class MainVMSpecialFlowCollector<T>(
    private val downstream: FlowCollector<MainUiFlags>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // The cast throws ClassCastException unless T is MainVMState; here it only wraps a
        // Flow<MainVMState>.
        downstream.emit((value as MainVMState).toMainUiFlags())
    }
}
