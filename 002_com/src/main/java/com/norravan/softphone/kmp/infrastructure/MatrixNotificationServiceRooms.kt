/*
 * Hands the updated room list to the service's onRooms handler, suspending meanwhile.
 */
package com.norravan.softphone.kmp.infrastructure

import com.norravan.softphone.core.model.matrix.MatrixRoom

internal suspend fun MatrixNotificationService.onRoomsChanged(rooms: List<MatrixRoom>) {
    onRooms(rooms)
}
