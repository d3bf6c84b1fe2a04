package com.norravan.softphone.kmp.presentation.screens.matrix

import com.norravan.softphone.core.model.matrix.BackofficeMatrixRoom
import com.norravan.softphone.core.model.matrix.BackofficeRoomGroup
import com.norravan.softphone.core.model.notification.roomNotificationHierarchyOf

import kotlinx.coroutines.flow.FlowCollector

/** Builds a notification hierarchy from the rooms and groups emitted by [HierarchyMapFlow] and hands it to the notification service. */
internal class NotificationHierarchyCollector(
    private val vm: MatrixVM,
) : FlowCollector<Pair<List<BackofficeMatrixRoom>, List<BackofficeRoomGroup>>> {
    /**
     * Runs for every emitted pair and builds a new hierarchy each time, even if rooms and groups
     * match the previous pair.
     */
    override suspend fun emit(value: Pair<List<BackofficeMatrixRoom>, List<BackofficeRoomGroup>>) {
        val (rooms, groups) = value
        vm.matrixNotificationService.setNotificationHierarchy(
            roomNotificationHierarchyOf(rooms, groups),
        )
    }
}
