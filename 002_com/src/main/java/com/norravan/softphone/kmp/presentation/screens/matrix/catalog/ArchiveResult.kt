/*
 * Archives a room by passing only its id and the threads flag to the repository, which returns
 * nothing.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

import com.norravan.softphone.core.model.matrix.BackofficeMatrixRoom
import com.norravan.softphone.core.repository.BackofficeCatalogManageRepository

/** Archive one room, optionally together with its threads. */
suspend fun archiveResult(
    repository: BackofficeCatalogManageRepository,
    room: BackofficeMatrixRoom,
    withThreads: Boolean,
) {
    // The room's other fields are not read here.
    repository.archiveRoom(room.id, withThreads)
}
