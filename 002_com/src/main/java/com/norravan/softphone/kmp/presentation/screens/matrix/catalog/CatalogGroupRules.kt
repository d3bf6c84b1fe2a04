package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

import com.norravan.softphone.core.model.matrix.BackofficeMatrixRoom
import com.norravan.softphone.core.model.matrix.BackofficeRoomGroup

/** Whole subtree: the group plus all descendants. */
internal fun groupSubtreeIds(groups: List<BackofficeRoomGroup>, groupId: String): Set<String> {
    val ids = mutableSetOf(groupId)
    var grew = true
    // Repeat full passes until nothing is added, because a child may be listed before its parent.
    // The set only grows and is bounded by the group count, so the loop ends even if parent links
    // form a cycle.
    while (grew) {
        grew = false
        for (g in groups) {
            val parent = g.parentId
            // The `!in ids` check stops already-collected groups from re-triggering another pass.
            // For example, a parent with two children and one grandchild yields four ids.
            if (parent != null && parent in ids && g.id !in ids) {
                ids.add(g.id)
                grew = true
            }
        }
    }
    return ids
}

/** Breadcrumb title for a group; the root label when the path is empty. */
internal fun groupPathTitle(
    groupId: String?,
    groups: List<BackofficeRoomGroup>,
    rootLabel: String,
): String {
    val byId = groups.associateBy { it.id }
    val title = groupNamesChain(groupId, byId).joinToString(" › ")
    return if (title.isEmpty()) rootLabel else title
}

/** A group's parent if it is among the loaded groups and is not the group itself; otherwise null
 *  (treated as root). */
private fun loadedParentOf(group: BackofficeRoomGroup, groupIds: Set<String>): String? {
    val parent = group.parentId ?: return null
    // A group that names itself as parent is treated as root, so the subtree and cycle logic never
    // follow a self-link.
    return if (parent in groupIds && parent != group.id) parent else null
}

/** A folder can be moved if it is a root folder or its parent is among the loaded groups. */
internal fun canMoveFolder(groups: List<BackofficeRoomGroup>, groupId: String): Boolean {
    val group = groups.firstOrNull { it.id == groupId } ?: return false
    val ids = groups.mapTo(HashSet()) { it.id }
    // A group whose parent is set but not loaded, or is itself, cannot be moved, because its real
    // position is unknown.
    return group.parentId == null || loadedParentOf(group, ids) != null
}

/** Valid destinations for moving a folder. Never itself or its own subtree (would create a cycle),
 *  nor its current parent; root is offered only when the folder is not already at root. */
internal fun folderMoveTargets(
    groups: List<BackofficeRoomGroup>,
    group: BackofficeRoomGroup,
    query: String,
    rootLabel: String,
): List<GroupMoveTarget> {
    val ids = groups.mapTo(HashSet()) { it.id }
    val currentParent = loadedParentOf(group, ids)
    // The subtree includes the group itself. Moving into any member of it would make the folder
    // its own ancestor.
    val subtree = groupSubtreeIds(groups, group.id)
    val rootTarget = GroupMoveTarget(groupId = null, title = rootLabel)
    val targets = buildList {
        // This is null both for a real root folder and for one whose parent is not loaded, so root
        // is not offered in either case.
        if (currentParent != null) add(rootTarget) // move to top-level
        groups
            .filter { it.id !in subtree && it.id != currentParent }
            .map { GroupMoveTarget(groupId = it.id, title = groupPathTitle(it.id, groups, rootLabel)) }
            .sortedBy { it.title.lowercase() }
            .forEach { add(it) }
    }
    val needle = query.trim()
    // The query is applied after root is added, so the root label must also match a non-empty
    // needle to stay in the list.
    return if (needle.isEmpty()) targets else targets.filter { it.title.contains(needle, ignoreCase = true) }
}

/**
 * A place is "shared" when it is reached through a group other than the room's primary group.
 */
internal fun isSharedPlace(room: BackofficeMatrixRoom, fromGroupId: String?): Boolean =
    fromGroupId != null && fromGroupId != room.groupId

/**
 * Whether a topic place may be moved. Returns false for threads, archived topics and topics without
 * a Matrix room. A root place may be moved only if the topic has no primary group; a place in a
 * group requires that group to be loaded, and a shared place additionally that the caller can
 * manage it.
 */
internal fun canMoveRoomPlace(
    room: BackofficeMatrixRoom,
    fromGroupId: String?,
    groups: List<BackofficeRoomGroup>,
): Boolean {
    if (room.isThread || room.isArchived || room.matrixRoomId.isNullOrBlank()) return false
    // A topic with a primary group but reached from root is not treated as a movable place.
    if (fromGroupId == null) return room.groupId == null // root place
    val fromGroup = groups.firstOrNull { it.id == fromGroupId } ?: return false
    return !isSharedPlace(room, fromGroupId) || fromGroup.canManage
}

/**
 * Valid destinations for moving a topic. Excludes the topic's primary group. A shared place may only
 * move into groups the caller can manage that are neither the group it comes from nor already hold
 * a share of the topic; root is offered only for a non-shared place that has a primary group.
 */
internal fun roomPlaceMoveTargets(
    room: BackofficeMatrixRoom,
    fromGroupId: String?,
    groups: List<BackofficeRoomGroup>,
    query: String,
    rootLabel: String,
): List<GroupMoveTarget> {
    val isShared = isSharedPlace(room, fromGroupId)
    val sharedGroups = room.sharedPlaces.map { it.groupId }.toHashSet()
    val rootTarget = GroupMoveTarget(groupId = null, title = rootLabel)
    val targets = buildList {
        if (!isShared && room.groupId != null) add(rootTarget)
        groups
            .filter { group ->
                if (isShared) {
                    // A share may never land in the topic's primary group, in its current group,
                    // or in a group that already holds a share, because each of these would
                    // duplicate a place.
                    group.canManage && group.id != room.groupId &&
                        group.id != fromGroupId && group.id !in sharedGroups
                } else {
                    group.id != room.groupId
                }
            }
            .map { GroupMoveTarget(groupId = it.id, title = groupPathTitle(it.id, groups, rootLabel)) }
            .sortedBy { it.title.lowercase() }
            .forEach { add(it) }
    }
    val needle = query.trim()
    return if (needle.isEmpty()) targets else targets.filter { it.title.contains(needle, ignoreCase = true) }
}

/**
 * The group from which a shared place can be removed: `fromGroupId`, if the topic (not a thread) is
 * shared there and the caller can manage that group; otherwise null.
 */
internal fun removableShareGroup(
    room: BackofficeMatrixRoom,
    fromGroupId: String?,
    groups: List<BackofficeRoomGroup>,
): BackofficeRoomGroup? {
    if (room.isThread || !isSharedPlace(room, fromGroupId)) return null
    // The place counts as shared only if `sharedPlaces` really lists this group, not merely
    // because `fromGroupId` differs from the primary group.
    if (room.sharedPlaces.none { it.groupId == fromGroupId }) return null
    return groups.firstOrNull { it.id == fromGroupId && it.canManage }
}

/**
 * Topics shown inside this group: those whose primary group it is (`isShared = false`, taking
 * precedence) and those shared into it (`isShared = true`). Threads and archived topics are
 * excluded. Sorted by sort key, then name.
 */
internal fun groupRoomRows(rooms: List<BackofficeMatrixRoom>, groupId: String): List<GroupRoomRow> =
    rooms
        .filter { !it.isThread && !it.isArchived }
        .mapNotNull { room ->
            if (room.groupId != groupId) {
                // This is reached only when the group is not primary, so a topic that is both
                // primary and shared here yields a single non-shared row.
                val ext = room.sharedPlaces.firstOrNull { it.groupId == groupId }
                if (ext != null) Triple(room, true, ext.sortKey) else null
            } else {
                Triple(room, false, room.sortKey)
            }
        }
        .sortedWith(compareBy({ it.third }, { it.first.name.lowercase() }))
        .map { (room, isShared, _) -> GroupRoomRow(room, isShared) }

/**
 * Topics the user can share into this group: not a thread / archived, the caller is a member or can
 * manage it. Excludes topics whose primary group this is and ones already shared here, and filters
 * by name.
 */
internal fun shareCandidates(
    rooms: List<BackofficeMatrixRoom>,
    groups: List<BackofficeRoomGroup>,
    groupId: String,
    query: String,
): List<TopicTargetOption> {
    val needle = query.trim()
    return rooms
        .filter { room ->
            !room.isThread && !room.isArchived &&
                (room.isMemberOf || room.canManage == true) &&
                room.groupId != groupId &&
                room.sharedPlaces.none { it.groupId == groupId } &&
                (needle.isEmpty() || room.name.contains(needle, ignoreCase = true))
        }
        .map { TopicTargetOption(it, catalogRoomTitle(it, rooms, groups)) }
        .sortedBy { it.title.lowercase() }
}

/**
 * Impact of archiving a group subtree: the number of topics whose primary group is inside it, the
 * subfolder count, and the distinct paths where those topics are also shared in loaded groups
 * outside the subtree.
 */
internal fun groupArchiveSummary(
    rooms: List<BackofficeMatrixRoom>,
    groups: List<BackofficeRoomGroup>,
    groupId: String,
): GroupArchiveSummary {
    val inside = groupSubtreeIds(groups, groupId)
    val byId = groups.associateBy { it.id }
    val primaryInside = rooms.filter {
        !it.isThread && !it.isArchived && it.groupId != null && it.groupId in inside
    }
    val lostElsewhere = primaryInside.flatMap { room ->
        room.sharedPlaces
            .filter { it.groupId !in inside && it.groupId in byId }
            .map { (groupNamesChain(it.groupId, byId) + room.name).joinToString(" › ") }
    }.distinct()
    // Subtract one because the subtree includes the group itself. A subtree of four ids reports
    // three subfolders.
    return GroupArchiveSummary(primaryInside.size, inside.size - 1, lostElsewhere)
}

/**
 * Whether an archived folder is top-level in the archive: it has no parent, is its own parent, or
 * its parent is not among the archived folders.
 */
internal fun isArchiveTopGroup(group: BackofficeRoomGroup, archived: List<BackofficeRoomGroup>): Boolean {
    val parent = group.parentId ?: return true
    // A self-parented folder counts as top-level, just like one whose parent is missing from the
    // archive.
    if (parent != group.id && archived.any { it.id == parent }) return false
    return true
}
