/*
 * Suspending action that restores a room by id and hands back the room that the controller's
 * repository returns.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

import com.norravan.softphone.core.model.matrix.BackofficeMatrixRoom

internal class RestoreRoomResult(
    private val controller: BackofficeCatalogController,
    private val room: BackofficeMatrixRoom,
) {
    suspend operator fun invoke(): BackofficeMatrixRoom = controller.repository.restoreRoom(room.id)
}
