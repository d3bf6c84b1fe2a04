/*
 * Narrows a flow of room-id sets to a Boolean flow for one room.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.messages

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class HasDraftMapFlow(
    private val sourceFlow: Flow<Set<String>>,
    private val matrixRoomId: String,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Every collect call collects the source anew through the mapping collector.
        sourceFlow.collect(HasDraftMapCollector(collector, matrixRoomId))
    }
}
