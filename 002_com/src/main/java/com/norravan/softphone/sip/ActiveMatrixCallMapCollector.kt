package com.norravan.softphone.sip

import com.eddyslarez.kmpsiprtc.services.matrix.MatrixCall as LibMatrixCall
import com.norravan.softphone.core.model.matrix.MatrixCall

import kotlinx.coroutines.flow.FlowCollector

class ActiveMatrixCallMapCollector<T>(
    private val collector: FlowCollector<MatrixCall?>,
) : FlowCollector<T> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: T) {
        // A null call passes through as null; a non-null value of another type makes the cast
        // throw.
        val call = (value as LibMatrixCall?)?.toCore()
        collector.emit(call)
    }
}
