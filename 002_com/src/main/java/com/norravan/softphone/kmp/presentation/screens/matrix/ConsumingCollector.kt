package com.norravan.softphone.kmp.presentation.screens.matrix

import kotlinx.coroutines.flow.FlowCollector

/**
 * Colector que pasa cada valor emitido a [consume].
 */
private class ConsumingCollector<T>(
    private val consume: suspend (T) -> Unit,
) : FlowCollector<T> {
    /**
     * Each emit waits for consume to return before the upstream continues.
     */
    override suspend fun emit(value: T) = consume(value)
}
