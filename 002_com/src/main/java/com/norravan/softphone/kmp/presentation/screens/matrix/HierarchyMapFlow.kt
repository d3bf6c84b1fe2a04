/*
 * Wraps a view-state flow as a cold flow of room and group pairs; no work runs until something
 * calls collect.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import com.norravan.softphone.core.model.matrix.BackofficeMatrixRoom
import com.norravan.softphone.core.model.matrix.BackofficeRoomGroup

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Maps view state to pairs of Backoffice rooms and groups. */
internal class HierarchyMapFlow(
    private val source: Flow<MatrixVMState>,
) : Flow<Pair<List<BackofficeMatrixRoom>, List<BackofficeRoomGroup>>> {
    override suspend fun collect(
        collector: FlowCollector<Pair<List<BackofficeMatrixRoom>, List<BackofficeRoomGroup>>>,
    ) {
        // Each collect subscribes to the source anew with a fresh adapter, so every emitted state
        // yields exactly one pair.
        source.collect(HierarchyMapCollector(collector))
    }
}
