/*
 * Maps each set of room ids onto whether this room's id is in it.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.messages

import kotlinx.coroutines.flow.FlowCollector

class HasDraftMapCollector(
    private val collector: FlowCollector<Boolean>,
    private val matrixRoomId: String,
) : FlowCollector<Set<String>> {
    /**
     * An empty set yields false.
     */
    override suspend fun emit(value: Set<String>) = collector.emit(matrixRoomId in value)
}
