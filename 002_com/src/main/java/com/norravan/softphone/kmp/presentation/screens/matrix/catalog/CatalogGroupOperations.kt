package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

import com.norravan.softphone.core.model.matrix.BackofficeMatrixRoom
import com.norravan.softphone.core.model.matrix.BackofficeRoomGroup
import com.norravan.softphone.core.model.matrix.BackofficeRoomGroupPatch
import com.norravan.softphone.core.repository.BackofficeCatalogManageRepository
import com.norravan.softphone.core.repository.BackofficeRoomGroupsRepository
import kotlinx.coroutines.launch

/**
 * Room-group mutations of the back-office catalog: create, update, archive, restore, purge,
 * share/unshare of rooms and folder/room placement moves. Every committed write refreshes
 * the [host] and reports through [notify]; placement moves offer an undo through [offerUndo].
 */
class CatalogGroupOperations(
    private val host: BackofficeCatalogHost,
    private val groups: BackofficeRoomGroupsRepository,
    private val catalog: BackofficeCatalogManageRepository,
    private val notify: (CatalogNoticeKind, CatalogFailure?) -> Unit,
    private val offerUndo: (CatalogUndo) -> Unit,
) {

    suspend fun create(name: String, parentId: String?): CatalogResult<Unit> = host.runDetached {
        val result = catalogAttempt { groups.createGroup(name, parentId) }
        // Failures go back to the caller without a notice. Only success refreshes and notifies.
        if (result is CatalogResult.Ok) {
            host.refresh()
            notify(CatalogNoticeKind.GROUP_CREATED, null)
        }
        result
    }

    suspend fun update(group: BackofficeRoomGroup, patch: BackofficeRoomGroupPatch): CatalogResult<Unit> {
        // An empty patch returns Ok without a write, refresh or notice.
        if (patch.isEmpty) return CatalogResult.Ok(Unit)
        return host.runDetached {
            val result = catalogAttempt { groups.updateGroup(group.id, patch) }
            if (result is CatalogResult.Ok) {
                host.refresh()
                notify(CatalogNoticeKind.GROUP_UPDATED, null)
            }
            result
        }
    }

    suspend fun archive(group: BackofficeRoomGroup): CatalogResult<Unit> = host.runDetached {
        val result = catalogAttempt { groups.archiveGroup(group.id) }
        if (result is CatalogResult.Ok) {
            host.refresh()
            // The group leaves the live list and joins the archive, so both views are refreshed.
            host.refreshArchive()
            notify(CatalogNoticeKind.GROUP_ARCHIVED, null)
        }
        result
    }

    /**
     * Unlike the other mutations, restore returns nothing and reports failures itself through
     * notify.
     */
    fun restore(group: BackofficeRoomGroup) {
        host.scope.launch {
            when (val result = catalogAttempt { groups.restoreGroup(group.id) }) {
                is CatalogResult.Ok -> {
                    host.refresh()
                    host.refreshArchive()
                    notify(CatalogNoticeKind.GROUP_RESTORED, null)
                }

                is CatalogResult.Failed -> notify(CatalogNoticeKind.FAILED, result.failure)
            }
        }
    }

    suspend fun purge(group: BackofficeRoomGroup): CatalogResult<Unit> = host.runDetached {
        val result = catalogAttempt { groups.purgeGroup(group.id) }
        if (result is CatalogResult.Ok) {
            // A purged group is only in the archive, so the live catalog is not refreshed.
            host.refreshArchive()
            notify(CatalogNoticeKind.GROUP_PURGED, null)
        }
        result
    }

    suspend fun share(groupId: String, room: BackofficeMatrixRoom): CatalogResult<Unit> = host.runDetached {
        val result = catalogAttempt { groups.shareRoom(groupId, room.id) }
        if (result is CatalogResult.Ok) {
            host.refresh()
            notify(CatalogNoticeKind.ROOM_SHARED, null)
        }
        result
    }

    suspend fun unshare(groupId: String, room: BackofficeMatrixRoom): CatalogResult<Unit> = host.runDetached {
        val result = catalogAttempt { groups.unshareRoom(groupId, room.id) }
        if (result is CatalogResult.Ok) {
            host.refresh()
            notify(CatalogNoticeKind.ROOM_UNSHARED, null)
        }
        result
    }

    /**
     * Moves [group] under [parentId] (null = top level). Fails with [placeUnknownFailure] when
     * the group is not in the snapshot, may not be moved, or [parentId] is unknown or lies in
     * the group's own subtree. On success offers an undo back to the previous parent and
     * predecessor.
     */
    suspend fun moveFolder(group: BackofficeRoomGroup, parentId: String?): CatalogResult<Unit> {
        // Checks run against the local snapshot, not the server.
        val tree = host.snapshot().groups
        val live = tree.firstOrNull { it.id == group.id }
        if (live == null || !canMoveFolder(tree, group.id)) return placeUnknownFailure
        // A parent inside the group's own subtree would make the folder tree circular.
        if (parentId != null && (tree.none { it.id == parentId } || parentId in groupSubtreeIds(tree, group.id))) {
            return placeUnknownFailure
        }
        // Parent and predecessor are read before the write, so undo restores the pre-move
        // position, not the refreshed one.
        val originalParent = live.parentId
        val siblings = catalogSiblingFolders(tree, live).map { it.id }
        // Predecessor is the sibling just before the group, so undo can put it back in the same
        // slot. With siblings [a, b, c] and the group b, it is a. For the first sibling,
        // getOrNull(-1) gives null.
        val originalPredecessor = siblings.getOrNull(siblings.indexOf(live.id) - 1)
        return host.runDetached {
            val result = catalogAttempt { catalog.moveRoomGroup(group.id, parentId, null) }
            if (result is CatalogResult.Ok) {
                host.refresh()
                offerUndo(CatalogUndo(CatalogNoticeKind.MOVED_TO_GROUP) {
                    undo { catalog.moveRoomGroup(group.id, originalParent, originalPredecessor) }
                })
            }
            result
        }
    }

    /**
     * Moves [room] from folder [fromGroupId] to [toGroupId]. A room shared into [fromGroupId]
     * is moved as a shared room and needs a target folder. Fails with [placeUnknownFailure]
     * when the room is not in the snapshot, may not be moved from [fromGroupId], or
     * [toGroupId] is unknown. On success offers an undo back to the previous place and
     * predecessor.
     */
    suspend fun moveRoomPlace(room: BackofficeMatrixRoom, fromGroupId: String?, toGroupId: String?): CatalogResult<Unit> {
        val snapshot = host.snapshot()
        val live = snapshot.rooms.firstOrNull { it.id == room.id }
        if (live == null || !canMoveRoomPlace(live, fromGroupId, snapshot.groups)) return placeUnknownFailure
        if (toGroupId != null && snapshot.groups.none { it.id == toGroupId }) return placeUnknownFailure
        val siblings = catalogRoomsInFolder(snapshot.rooms, snapshot.groups, fromGroupId).map { it.id }
        // Same predecessor rule as for folders, taken from the rooms of the source folder.
        val originalPredecessor = siblings.getOrNull(siblings.indexOf(live.id) - 1)
        // Null when fromGroupId is null or the room is not shared into it. The room then takes the
        // plain move below.
        val sharedFrom = fromGroupId?.takeIf { isSharedPlace(live, it) }
        if (sharedFrom != null) {
            // A shared-room move with a null target fails here, before any write.
            val destination = toGroupId ?: return placeUnknownFailure
            return host.runDetached {
                val result = catalogAttempt { catalog.moveSharedRoom(live.id, sharedFrom, destination, null) }
                if (result is CatalogResult.Ok) {
                    host.refresh()
                    offerUndo(CatalogUndo(CatalogNoticeKind.MOVED_TO_GROUP) {
                        // Undo swaps destination and sharedFrom, moving the shared room back into
                        // the folder it came from.
                        undo { catalog.moveSharedRoom(live.id, destination, sharedFrom, originalPredecessor) }
                    })
                }
                result
            }
        }
        return host.runDetached {
            val result = catalogAttempt { catalog.moveRoom(live.id, toGroupId, null) }
            if (result is CatalogResult.Ok) {
                host.refresh()
                offerUndo(CatalogUndo(CatalogNoticeKind.MOVED_TO_GROUP) {
                    // fromGroupId may be null, so undo can return the room to the top level.
                    undo { catalog.moveRoom(live.id, fromGroupId, originalPredecessor) }
                })
            }
            result
        }
    }

    /** Runs an undo write in the host scope; refreshes on success, reports the failure otherwise. */
    private fun undo(block: suspend () -> Unit) {
        host.scope.launch {
            // The undo result is not returned, so failures are reported here.
            when (val result = catalogAttempt { block() }) {
                is CatalogResult.Ok -> host.refresh()
                is CatalogResult.Failed -> notify(CatalogNoticeKind.FAILED, result.failure)
            }
        }
    }
}
