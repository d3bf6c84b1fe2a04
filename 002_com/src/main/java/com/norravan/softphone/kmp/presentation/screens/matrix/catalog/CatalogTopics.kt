package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

import com.norravan.softphone.core.model.matrix.BackofficeMatrixRoom
import com.norravan.softphone.core.model.matrix.BackofficeRoomGroup

// -- Topics -------------------------------------------------------------------

/**
 * Where a topic shows within one room. A topic appears at most once there: as a row
 * homed in the room, or else as a row placed there from elsewhere.
 *
 * Only live (not archived) topics are listed; rows are ordered by sort key, then by id.
 */
fun roomTopics(
    rooms: List<BackofficeMatrixRoom>,
    roomId: String,
): List<TopicRoomRow> {
    val markers =
        rooms.filter { it.isThread && !it.isArchived }.mapNotNull { thread ->
            when {
                // Home is tested first, so a topic homed here never also shows as a placed row,
                // even when its places list this room too.
                thread.parentRoomId == roomId -> Triple(thread, false, thread.sortKey)
                else -> thread.topicPlaces.firstOrNull { it.roomId == roomId }?.let { Triple(thread, true, it.sortKey) }
            }
        }
    // Equal sort keys fall back to id, so the row order stays the same between reads.
    return markers
        .sortedWith(compareBy({ it.third }, { it.first.id }))
        .map { (thread, sharing, _) -> TopicRoomRow(thread, sharing) }
}

/** This topic and every room parented under or placed inside it, transitively. */
fun topicSubtreeIds(
    rooms: List<BackofficeMatrixRoom>,
    topicId: String,
): Set<String> {
    val inside = mutableSetOf(topicId)
    var grew = true
    // Full passes repeat until one adds nothing, so descendants are found in any room order; the
    // id check keeps cycles from looping forever.
    while (grew) {
        grew = false
        for (room in rooms) {
            val underIt =
                (room.parentRoomId != null && room.parentRoomId in inside) ||
                    room.topicPlaces.any { it.roomId in inside }
            if (underIt && room.id !in inside) {
                inside += room.id
                grew = true
            }
        }
    }
    return inside
}

/** True when the room already is one of the topic's places ‚ÄĒ its home or a shelf. */
fun topicStandsIn(
    thread: BackofficeMatrixRoom,
    roomId: String,
): Boolean = thread.parentRoomId == roomId || thread.topicPlaces.any { it.roomId == roomId }

private fun titled(
    rooms: List<BackofficeMatrixRoom>,
    groups: List<BackofficeRoomGroup>,
    candidates: List<BackofficeMatrixRoom>,
): List<TopicTargetOption> {
    // Sorting lowercases titles, so case does not split the alphabetical order.
    val titles = HashMap<String, String>()
    return candidates
        .map { TopicTargetOption(it, titles.getOrPut(it.id) { catalogRoomTitle(it, rooms, groups) }) }
        .sortedBy { it.title.lowercase() }
}

/**
 * A null canManage counts as no; membership alone is enough to host.
 */
private fun BackofficeMatrixRoom.canHostTopic(): Boolean = !isArchived && (isMemberOf || canManage == true)

/** Rooms a topic may move to ‚ÄĒ never its own branch, never the room it already sits in. */
fun moveTargets(
    rooms: List<BackofficeMatrixRoom>,
    groups: List<BackofficeRoomGroup>,
    thread: BackofficeMatrixRoom,
    query: String,
): List<TopicTargetOption> {
    // The subtree includes the topic itself, so a move can never make it its own parent or put it
    // under its own descendant.
    val inside = topicSubtreeIds(rooms, thread.id)
    val candidates =
        rooms.filter { room ->
            room.id !in inside &&
                room.canHostTopic() &&
                room.id != thread.parentRoomId &&
                room.kind == thread.kind &&
                room.matchesName(query)
        }
    return titled(rooms, groups, candidates)
}

/** Rooms a topic may also be thrown into ‚ÄĒ never one where it already has a place. */
fun addTargets(
    rooms: List<BackofficeMatrixRoom>,
    groups: List<BackofficeRoomGroup>,
    thread: BackofficeMatrixRoom,
    query: String,
): List<TopicTargetOption> {
    val inside = topicSubtreeIds(rooms, thread.id)
    val candidates =
        rooms.filter { room ->
            room.id !in inside &&
                room.canHostTopic() &&
                !topicStandsIn(thread, room.id) &&
                room.kind == thread.kind &&
                room.matchesName(query)
        }
    return titled(rooms, groups, candidates)
}

/** Topics of the same kind the room could take ‚ÄĒ not home, not already there, none that contains the room. */
fun takeableTopics(
    rooms: List<BackofficeMatrixRoom>,
    groups: List<BackofficeRoomGroup>,
    room: BackofficeMatrixRoom,
    query: String,
): List<TopicTargetOption> {
    val candidates =
        rooms.filter { thread ->
            thread.isThread &&
                thread.canMove == true &&
                !thread.isArchived &&
                !topicStandsIn(thread, room.id) &&
                room.id !in topicSubtreeIds(rooms, thread.id) &&
                thread.kind == room.kind &&
                thread.matchesName(query)
        }
    return titled(rooms, groups, candidates)
}
