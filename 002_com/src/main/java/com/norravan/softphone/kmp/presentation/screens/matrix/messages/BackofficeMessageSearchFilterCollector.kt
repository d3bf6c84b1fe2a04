package com.norravan.softphone.kmp.presentation.screens.matrix.messages

import kotlinx.coroutines.flow.FlowCollector

// Forwards only true values to the downstream collector.
internal class BackofficeMessageSearchFilterCollector(
    private val downstream: FlowCollector<Boolean>
) : FlowCollector<Boolean> {
    /**
     * A false value is swallowed without ending collection, so downstream sees only true.
     */
    override suspend fun emit(value: Boolean) {
        if (value) {
            downstream.emit(value)
        }
    }
}
