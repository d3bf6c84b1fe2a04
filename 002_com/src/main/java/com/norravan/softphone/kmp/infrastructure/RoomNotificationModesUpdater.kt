/*
 * Stores each received room-to-mode map in the service and then marks the modes as loaded.
 */
package com.norravan.softphone.kmp.infrastructure

import com.norravan.softphone.core.model.notification.MatrixRoomNotificationMode

internal class RoomNotificationModesUpdater(
    private val service: MatrixNotificationService
) : suspend (Map<String, MatrixRoomNotificationMode>) -> Unit {
    override suspend fun invoke(modes: Map<String, MatrixRoomNotificationMode>) {
        service.roomNotificationModes.value = modes
        // This is set after the map, so a reader that waits on the flag sees the new modes; an
        // empty map still counts as loaded.
        service.roomNotificationModesLoaded.value = true
    }
}
