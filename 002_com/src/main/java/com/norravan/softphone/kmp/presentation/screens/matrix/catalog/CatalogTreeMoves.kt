package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

import com.norravan.softphone.core.model.matrix.BackofficeMatrixRoom
import com.norravan.softphone.core.model.matrix.BackofficeRoomGroup

/**
 * The rooms this catalog displays in [folderId], ordered by their placement's
 * `sort_key`, ties broken by name. Threads, archived rooms and rooms without a
 * Matrix room are left out.
 */
internal fun catalogRoomsInFolder(
    rooms: List<BackofficeMatrixRoom>,
    groups: List<BackofficeRoomGroup>,
    folderId: String?,
): List<BackofficeMatrixRoom> {
    val known = groups.mapTo(HashSet()) { it.id }
    return rooms
        .filter { !it.isThread && !it.isArchived && !it.matrixRoomId.isNullOrBlank() }
        .filter { folderId in catalogPlacementsOf(it, known) }
        .sortedWith(compareBy({ catalogPlacementSortKey(it, folderId) }, { it.name.lowercase() }))
}

/**
 * The groups that share [group]'s parent, ordered as their rows are: `sort_key`,
 * ties broken by name. A parent that is unknown or the group itself counts as the root.
 */
internal fun catalogSiblingFolders(groups: List<BackofficeRoomGroup>, group: BackofficeRoomGroup): List<BackofficeRoomGroup> {
    val known = groups.mapTo(HashSet()) { it.id }
    fun parentOf(candidate: BackofficeRoomGroup): String? =
        candidate.parentId?.takeIf { it in known && it != candidate.id }
    val parent = parentOf(group)
    return groups
        .filter { parentOf(it) == parent }
        .sortedWith(compareBy({ it.sortKey }, { it.name.lowercase() }))
}

/**
 * True when a row that has a parent is drawn at the root, i.e. its parent is not
 * among the known groups; such a row is not moved.
 */
private fun rootOnlyForMissingParent(parentId: String?, drawnUnder: String?) = drawnUnder == null && parentId != null

internal fun catalogRoomStep(
    rooms: List<BackofficeMatrixRoom>,
    groups: List<BackofficeRoomGroup>,
    roomId: String,
    folderId: String?,
    direction: Int,
): CatalogTreeMove.Room? {
    val room = rooms.firstOrNull { it.id == roomId } ?: return null
    // A room that belongs to a folder but is drawn at the root has an unknown folder, so it gets
    // no move.
    if (rootOnlyForMissingParent(room.groupId, folderId)) return null
    val move = favoriteStep(catalogRoomsInFolder(rooms, groups, folderId).map { it.id }, roomId, direction) ?: return null
    // The last flag is set when the step happens in a folder other than the room's own.
    return CatalogTreeMove.Room(roomId, folderId, move.afterId, folderId != null && folderId != room.groupId)
}

internal fun catalogFolderStep(groups: List<BackofficeRoomGroup>, groupId: String, direction: Int): CatalogTreeMove.Folder? {
    val group = groups.firstOrNull { it.id == groupId } ?: return null
    val known = groups.mapTo(HashSet()) { it.id }
    // This must match parentOf in catalogSiblingFolders, or the group could be missing from its
    // own sibling list. A group that names itself as parent ends up with no move, since the check
    // below sees a parent id with no parent.
    val parent = group.parentId?.takeIf { it in known && it != group.id }
    if (rootOnlyForMissingParent(group.parentId, parent)) return null
    val move = favoriteStep(catalogSiblingFolders(groups, group).map { it.id }, groupId, direction) ?: return null
    return CatalogTreeMove.Folder(groupId, parent, move.afterId)
}

internal fun catalogRoomSlot(
    rooms: List<BackofficeMatrixRoom>,
    groups: List<BackofficeRoomGroup>,
    roomId: String,
    folderId: String?,
): CatalogTreeSlot? {
    val room = rooms.firstOrNull { it.id == roomId } ?: return null
    if (rootOnlyForMissingParent(room.groupId, folderId)) return null
    val ordered = catalogRoomsInFolder(rooms, groups, folderId).map { it.id }
    val index = ordered.indexOf(roomId)
    // The index is -1 for threads, archived rooms, rooms without a Matrix room and rooms not
    // placed in folderId.
    if (index < 0) return null
    // The first row cannot move up and the last cannot move down. A single row cannot move either
    // way.
    return CatalogTreeSlot(index > 0, index < ordered.lastIndex)
}

internal fun catalogFolderSlot(groups: List<BackofficeRoomGroup>, groupId: String): CatalogTreeSlot? {
    val group = groups.firstOrNull { it.id == groupId } ?: return null
    val known = groups.mapTo(HashSet()) { it.id }
    val parent = group.parentId?.takeIf { it in known && it != group.id }
    if (rootOnlyForMissingParent(group.parentId, parent)) return null
    val ordered = catalogSiblingFolders(groups, group).map { it.id }
    val index = ordered.indexOf(groupId)
    if (index < 0) return null
    return CatalogTreeSlot(index > 0, index < ordered.lastIndex)
}

/**
 * The known folders a room is placed in: its primary folder and the folders it is
 * shared to. A room placed in no known folder sits at the root (`null`).
 */
fun catalogPlacementsOf(room: BackofficeMatrixRoom, groupIds: Set<String>): List<String?> {
    // distinct() keeps a room shared to its own folder from being listed twice. Unknown folder ids
    // are dropped.
    val own = listOfNotNull(room.groupId).plus(room.sharedTo).distinct().filter { it in groupIds }
    return own.ifEmpty { listOf(null) }
}

/**
 * The `sort_key` that places [room] in [folderId]: in a shared folder the
 * server-reported place wins, the room's own key is only the fallback.
 */
fun catalogPlacementSortKey(room: BackofficeMatrixRoom, folderId: String?): String = if (folderId == null || folderId == room.groupId) {
    room.sortKey
} else {
    // A shared folder with no reported place falls back to the room's own key.
    room.sharedPlaces.firstOrNull { it.groupId == folderId }?.sortKey ?: room.sortKey
}
