package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

import com.norravan.softphone.core.model.matrix.BackofficeMatrixRoom
import com.norravan.softphone.core.model.matrix.BackofficeRoomGroup

/** O que se move no catálogo: uma pasta ou uma sala. */
sealed interface CatalogMoveSubject {
    data class Folder(val group: BackofficeRoomGroup) : CatalogMoveSubject
    /**
     * A room move also carries its source group id, unlike a folder move, which carries only the
     * group.
     */
    data class RoomPlace(
        val room: BackofficeMatrixRoom,
        /** Id do grupo de origem; pode ser null. */
        val fromGroupId: String?,
    ) : CatalogMoveSubject
}
