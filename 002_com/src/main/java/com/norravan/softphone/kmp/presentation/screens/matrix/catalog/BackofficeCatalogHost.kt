/*
 * Declares what a catalog controller needs from its owner: a coroutine scope, a snapshot stream
 * with a synchronous snapshot, and mutators that take a transform of the current room list or
 * archive. Room-level toggles and read marks are addressed by Matrix room id. The update-room
 * extension calls updateCatalog before and after its repository call, then refresh.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

import com.norravan.softphone.core.model.matrix.BackofficeArchive
import com.norravan.softphone.core.model.matrix.BackofficeMatrixRoom
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

interface BackofficeCatalogHost {
    val scope: CoroutineScope

    /** Stream of catalog snapshots for reactive derivation. */
    val snapshots: Flow<CatalogSnapshot>

    val draftRoomIds: StateFlow<Set<String>>

    /** Synchronous point-in-time view of the catalog. */
    fun snapshot(): CatalogSnapshot

    /**
     * The transform gets the current room list and returns its replacement; callers here use it to
     * patch, replace or restore a single room.
     */
    fun updateCatalog(transform: (List<BackofficeMatrixRoom>) -> List<BackofficeMatrixRoom>)

    fun updateArchive(transform: (BackofficeArchive) -> BackofficeArchive)

    fun refresh()

    fun refreshArchive()

    fun toggleMatrixFavorite(matrixRoomId: String)

    fun toggleMute(matrixRoomId: String)

    fun isMuted(matrixRoomId: String): Boolean

    fun markRead(matrixRoomId: String)
}
