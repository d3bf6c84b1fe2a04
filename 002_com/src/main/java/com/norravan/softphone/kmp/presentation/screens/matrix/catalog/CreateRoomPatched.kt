/*
 * Sets the icon of an existing room by sending an update patch to the repository and returning the
 * room it gives back.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

import com.norravan.softphone.core.model.matrix.BackofficeFieldPatch
import com.norravan.softphone.core.model.matrix.BackofficeMatrixRoom
import com.norravan.softphone.core.model.matrix.BackofficeRoomPatch
import com.norravan.softphone.core.repository.BackofficeCatalogManageRepository

/** Patch a created room with an icon. */
suspend fun createRoomPatched(
    repository: BackofficeCatalogManageRepository,
    id: String,
    icon: String,
): BackofficeMatrixRoom {
    // Only the icon is given as a set value; every other patch field keeps its default.
    val patch = BackofficeRoomPatch(icon = BackofficeFieldPatch.Set(icon))
    return repository.updateRoom(id, patch)
}
