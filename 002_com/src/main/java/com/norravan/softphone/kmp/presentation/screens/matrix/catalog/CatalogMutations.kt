/*
 * Applies local edits to the catalogue's room lists and archive as pure functions that return new
 * lists or copies rather than changing the receiver. Each list helper matches rooms by id and
 * rebuilds the list with map, filter or append, so untouched rooms keep their order. Topic helpers
 * change a topic room's parent and its topicPlaces. withRoomsRemoved and withRoomsBack pair up so
 * that removed rooms can be appended again without duplicating ids.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

import com.norravan.softphone.core.model.matrix.BackofficeArchive
import com.norravan.softphone.core.model.matrix.BackofficeFieldPatch
import com.norravan.softphone.core.model.matrix.BackofficeMatrixRoom
import com.norravan.softphone.core.model.matrix.BackofficeRoomPatch
import com.norravan.softphone.core.model.matrix.BackofficeTopicPlace
import com.norravan.softphone.core.model.matrix.MatrixRoom
import com.norravan.softphone.core.model.matrix.MatrixRoomAvailability
import com.norravan.softphone.core.model.matrix.MatrixRoomSource
import com.norravan.softphone.core.model.matrix.TopicRelationType
import com.norravan.softphone.core.model.matrix.wireSecret
import com.norravan.softphone.core.model.matrix.wireType

/**
 * Pure helpers that apply local changes to the catalogue's room lists and archive.
 */

private const val LAST_TOPIC_KEY = "~"

/**
 * Applies each patch field in turn, and a null field or Unset keeps the current value. A
 * description is trimmed and becomes null if nothing remains, so a patch of "  " clears it. A mode
 * sets both type and secret from its wire form.
 */
fun BackofficeMatrixRoom.patched(patch: BackofficeRoomPatch): BackofficeMatrixRoom {
    var next = this
    patch.name?.let { next = next.copy(name = it) }
    patch.description?.let { next = next.copy(description = it.trim().takeIf(String::isNotEmpty)) }
    when (val p = patch.icon) {
        is BackofficeFieldPatch.Set -> next = next.copy(icon = p.value)
        BackofficeFieldPatch.Unset -> Unit
    }
    patch.mode?.let {
        next = next.copy(
            type = it.wireType,
            secret = it.wireSecret,
        )
    }
    when (val p = patch.groupId) {
        is BackofficeFieldPatch.Set -> next = next.copy(groupId = p.value)
        BackofficeFieldPatch.Unset -> Unit
    }
    return next
}

/**
 * Only rooms whose id matches are patched. With no match, the result holds the same rooms.
 */
fun List<BackofficeMatrixRoom>.withRoomPatched(
    roomId: String,
    patch: BackofficeRoomPatch,
): List<BackofficeMatrixRoom> = map { if (it.id == roomId) it.patched(patch) else it }

/**
 * Acts as an upsert. An existing entry is replaced in its position, and a new one goes to the end.
 */
fun List<BackofficeMatrixRoom>.withRoomReplaced(
    room: BackofficeMatrixRoom,
): List<BackofficeMatrixRoom> =
    if (any { it.id == room.id }) {
        map { if (it.id == room.id) room else it }
    } else {
        this + room
    }

fun List<BackofficeMatrixRoom>.withRoomsRemoved(ids: Set<String>): List<BackofficeMatrixRoom> =
    filterNot { it.id in ids }

/**
 * Skips removed rooms whose id is already present, so restoring twice adds no duplicates. Restored
 * rooms go to the end, not back to their former positions.
 */
fun List<BackofficeMatrixRoom>.withRoomsBack(
    removed: List<BackofficeMatrixRoom>,
): List<BackofficeMatrixRoom> {
    val present = mapTo(HashSet()) { it.id }
    return this + removed.filter { it.id !in present }
}

/**
 * Besides setting the parent, drops any place already pointing at the target room, so the topic is
 * not also listed there as a separate place.
 */
fun List<BackofficeMatrixRoom>.withTopicMoved(
    topicId: String,
    targetRoomId: String,
): List<BackofficeMatrixRoom> = map { room ->
    if (room.id == topicId) {
        room.copy(
            parentRoomId = targetRoomId,
            topicPlaces = room.topicPlaces.filterNot { it.roomId == targetRoomId },
        )
    } else {
        room
    }
}

fun List<BackofficeMatrixRoom>.withTopicAdded(
    topicId: String,
    targetRoomId: String,
): List<BackofficeMatrixRoom> = map { room ->
    if (room.id == topicId && room.topicPlaces.none { it.roomId == targetRoomId }) {
        room.copy(
            topicPlaces = room.topicPlaces + BackofficeTopicPlace(
                roomId = targetRoomId,
                sortKey = LAST_TOPIC_KEY,
                relationType = TopicRelationType.ONE_TO_ONE,
            ),
        )
    } else {
        room
    }
}

fun List<BackofficeMatrixRoom>.withTopicRemoved(
    topicId: String,
    roomId: String,
): List<BackofficeMatrixRoom> = map { room ->
    if (room.id == topicId) {
        room.copy(topicPlaces = room.topicPlaces.filterNot { it.roomId == roomId })
    } else {
        room
    }
}

/**
 * Lowers the pending count by one without going below zero, so 3 becomes 2 and 0 stays 0. A null
 * count stays null.
 */
fun List<BackofficeMatrixRoom>.withPendingDecided(roomId: String): List<BackofficeMatrixRoom> =
    map { room ->
        val pending = room.pendingRequests
        if (room.id == roomId && pending != null) {
            room.copy(pendingRequests = (pending - 1).coerceAtLeast(0))
        } else {
            room
        }
    }

/** Removes one room from the archive. */
fun BackofficeArchive.withoutRoom(roomId: String): BackofficeArchive =
    copy(rooms = rooms.filterNot { it.id == roomId })

/** Re-adds one room to the archive, appended at the end unless it is already there. */
fun BackofficeArchive.withRoomBack(room: BackofficeMatrixRoom): BackofficeArchive =
    if (rooms.any { it.id == room.id }) this else copy(rooms = rooms + room)

/** A catalogue room opened as a joined Matrix target (`null` when it has no Matrix room id). */
fun BackofficeMatrixRoom.toOpenTarget(): MatrixRoom? {
    // A null or blank Matrix room id means there is nothing to open, so null is returned.
    val matrixId = matrixRoomId?.takeIf(String::isNotBlank) ?: return null
    // Built as already joined and sourced from the back office. Both ids are kept, and the
    // catalogue room itself is attached as catalog.
    return MatrixRoom(
        matrixId,
        name,
        null,
        false,
        false,
        0,
        source = MatrixRoomSource.BACKOFFICE,
        backofficeRoomId = id,
        matrixRoomId = matrixId,
        availability = MatrixRoomAvailability.JOINED,
        isThread = isThread,
        parentRoomId = parentRoomId,
        catalog = this,
    )
}
