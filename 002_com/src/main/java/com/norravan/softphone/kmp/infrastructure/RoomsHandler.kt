/*
 * Passes each received room list unchanged to the service's onRooms.
 */
package com.norravan.softphone.kmp.infrastructure

import com.norravan.softphone.core.model.matrix.MatrixRoom

internal class RoomsHandler(
    private val service: MatrixNotificationService
) : suspend (List<MatrixRoom>) -> Unit {
    override suspend fun invoke(value: List<MatrixRoom>) {
        service.onRooms(value)
    }
}
