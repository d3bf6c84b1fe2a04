/*
 * Suspending action that asks the controller's repository to purge one room, sending only its id
 * and returning nothing.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

import com.norravan.softphone.core.model.matrix.BackofficeMatrixRoom

internal class PurgeRoomResult(
    private val controller: BackofficeCatalogController,
    private val room: BackofficeMatrixRoom,
) {
    suspend operator fun invoke() {
        controller.repository.purgeRoom(room.id)
    }
}
