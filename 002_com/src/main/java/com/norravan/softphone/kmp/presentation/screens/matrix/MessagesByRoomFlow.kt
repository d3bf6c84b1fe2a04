/*
 * Exposes one room's messages as a cold flow. Each collect subscribes to the state flow and maps
 * every state through MessagesByRoomCollector. Equal lists are still emitted again.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import com.norravan.softphone.core.model.matrix.MatrixMessage

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class MessagesByRoomFlow(
        private val upstream: Flow<MatrixVMState>,
        private val roomId: String
) : Flow<List<MatrixMessage>> {
    override suspend fun collect(collector: FlowCollector<List<MatrixMessage>>) {
        upstream.collect(MessagesByRoomCollector(collector, roomId))
    }
}
