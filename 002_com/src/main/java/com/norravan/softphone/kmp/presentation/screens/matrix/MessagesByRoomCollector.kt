/*
 * Narrows each view-model state to one room's messages and passes that list to the wrapped
 * downstream collector.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import com.norravan.softphone.core.model.matrix.MatrixMessage

import kotlinx.coroutines.flow.FlowCollector

internal class MessagesByRoomCollector(
        private val collector: FlowCollector<List<MatrixMessage>>,
        private val roomId: String
) : FlowCollector<MatrixVMState> {
    override suspend fun emit(value: MatrixVMState) {
        // A room missing from the map emits an empty list.
        collector.emit(value.messagesMap[roomId].orEmpty())
    }
}
