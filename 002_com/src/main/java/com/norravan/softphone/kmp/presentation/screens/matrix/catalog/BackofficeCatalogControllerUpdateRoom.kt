/*
 * Updates a room optimistically. The patch is applied to the local catalog first, and then the
 * repository call runs inside attempt. On success, any room the repository returns replaces the
 * local copy, followed by a refresh and a ROOM_UPDATED notice. On failure, the room passed in is
 * put back and the failure is returned.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

import com.norravan.softphone.core.model.matrix.BackofficeMatrixRoom
import com.norravan.softphone.core.model.matrix.BackofficeRoomPatch

internal suspend fun BackofficeCatalogController.updateRoomResult(
    room: BackofficeMatrixRoom,
    patch: BackofficeRoomPatch,
): CatalogResult<Unit> {
    // An empty patch succeeds without touching the catalog, the repository or notices.
    if (patch.isEmpty) return CatalogResult.Ok(Unit)
    host.updateCatalog { it.withRoomPatched(room.id, patch) }
    return when (val result = attempt { repository.updateRoom(room.id, patch) }) {
        is CatalogResult.Ok -> {
            result.value?.let { updated -> host.updateCatalog { it.withRoomReplaced(updated) } }
            host.refresh()
            notify(CatalogNoticeKind.ROOM_UPDATED)
            CatalogResult.Ok(Unit)
        }
        is CatalogResult.Failed -> {
            host.updateCatalog { it.withRoomReplaced(room) }
            result
        }
    }
}
