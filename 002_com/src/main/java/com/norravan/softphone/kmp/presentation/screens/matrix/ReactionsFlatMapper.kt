/*
 * Forwards the reaction lists of one room event to the given collector.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import com.norravan.softphone.core.model.matrix.MatrixReaction
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

private class ReactionsFlatMapper(
    private val vm: MatrixVM,
    private val roomId: String,
    private val eventId: String,
) {
    suspend operator fun invoke(
        collector: FlowCollector<List<MatrixReaction>>,
        @Suppress("UNUSED_PARAMETER") generation: Long,
    ) {
        // With no manager flow, a single empty list is emitted so collectors still get a value.
        val flow = vm.sipManager.getMatrixReactionsFlow(roomId, eventId) ?: flowOf(emptyList())
        // Suspends until the source flow completes.
        collector.emitAll(flow)
    }
}
