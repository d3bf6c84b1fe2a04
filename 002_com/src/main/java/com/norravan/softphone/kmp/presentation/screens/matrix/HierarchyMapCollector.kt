/*
 * Adapts a view-state collector so that each emitted state is cut down to its Backoffice room and
 * group lists, which go downstream as a single pair.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import com.norravan.softphone.core.model.matrix.BackofficeMatrixRoom
import com.norravan.softphone.core.model.matrix.BackofficeRoomGroup

import kotlinx.coroutines.flow.FlowCollector

/** Selects the Backoffice rooms and groups from view state. */
internal class HierarchyMapCollector(
    private val downstream: FlowCollector<Pair<List<BackofficeMatrixRoom>, List<BackofficeRoomGroup>>>,
) : FlowCollector<MatrixVMState> {
    override suspend fun emit(value: MatrixVMState) {
        downstream.emit(value.backofficeRooms to value.backofficeGroups)
    }
}
