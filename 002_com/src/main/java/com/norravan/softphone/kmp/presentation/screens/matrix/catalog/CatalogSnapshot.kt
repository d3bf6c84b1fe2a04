package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

import com.norravan.softphone.core.model.matrix.BackofficeAiAgent
import com.norravan.softphone.core.model.matrix.BackofficeArchive
import com.norravan.softphone.core.model.matrix.BackofficeMatrixRoom
import com.norravan.softphone.core.model.matrix.BackofficePerson
import com.norravan.softphone.core.model.matrix.BackofficeRoomGroup

/**
 * A read of the catalogued world: the rooms, the folders that carry them, the archive,
 * the people and the AI agents, held together so the sections can resolve each other
 * locally.
 */
data class CatalogSnapshot(
    val rooms: List<BackofficeMatrixRoom> = emptyList(),
    val groups: List<BackofficeRoomGroup> = emptyList(),
    /** The Archive, carried beside the rooms. */
    val archive: BackofficeArchive? = null,
    val people: List<BackofficePerson> = emptyList(),
    val agents: List<BackofficeAiAgent> = emptyList(),
    /** The signed-in user's own Matrix id. */
    val ownMatrixUserId: String? = null,
)
