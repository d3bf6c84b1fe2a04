package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

import com.norravan.softphone.core.model.matrix.BackofficeMatrixRoom

/**
 * The favorites list: favorited rooms that are neither threads nor archived,
 * ordered by their sort keys, with the room id as tie-break.
 */
fun favoriteCatalogRooms(rooms: List<BackofficeMatrixRoom>): List<BackofficeMatrixRoom> =
    rooms.filter { it.favoriteSortKey != null && !it.isThread && !it.isArchived }
        .sortedWith(compareBy({ it.favoriteSortKey }, { it.id }))

// Key given to the first favorite when none exists yet.
private const val FIRST_FAVORITE_KEY = "n"

private const val TEMPORARY_KEY_PREFIX = "fav-"

private const val TEMPORARY_KEY_DIGITS = 6

/** The favorite-add write: one new key strictly greater than every favorite's. */
fun withFavoriteAdded(
    rooms: List<BackofficeMatrixRoom>,
    roomId: String,
): List<BackofficeMatrixRoom> {
    val last = rooms.mapNotNull { it.favoriteSortKey }.maxOrNull()
    // Appending 'z' to the greatest key always sorts after it.
    val next = if (last == null) FIRST_FAVORITE_KEY else last + "z"
    return rooms.map { if (it.id == roomId) it.copy(favoriteSortKey = next) else it }
}

/** The favorite-remove write: null is the un-favorited state. */
fun withFavoriteRemoved(
    rooms: List<BackofficeMatrixRoom>,
    roomId: String,
): List<BackofficeMatrixRoom> =
    rooms.map { if (it.id == roomId) it.copy(favoriteSortKey = null) else it }

/** Key for the favorite at [index] after a move: the 1-based position, zero-padded to a fixed width. */
private fun temporaryFavoriteKey(index: Int): String =
    "$TEMPORARY_KEY_PREFIX${(index + 1).toString().padStart(TEMPORARY_KEY_DIGITS, '0')}"

/**
 * A re-rank: [roomId] moves to sit after [afterId] (null = first), and the
 * favorites are renumbered in their new order. Returns [rooms] unchanged when
 * [roomId] isn't a favorite or [afterId] isn't found.
 */
fun withFavoriteMoved(
    rooms: List<BackofficeMatrixRoom>,
    roomId: String,
    afterId: String?,
): List<BackofficeMatrixRoom> {
    val ordered = favoriteCatalogRooms(rooms)
    val moved = ordered.firstOrNull { it.id == roomId } ?: return rooms
    val others = ordered.filterNot { it.id == roomId }
    // -1 puts the room first, since take(0) is empty.
    val insertAt = afterId?.let { anchor -> others.indexOfFirst { it.id == anchor } } ?: -1
    if (afterId != null && insertAt < 0) return rooms
    val next = others.take(insertAt + 1) + moved + others.drop(insertAt + 1)
    // Keys are zero-padded so string order matches position order: index 9 gives "fav-000010",
    // which sorts after "fav-000009". Only favorites get new keys; every other room keeps its key.
    val keyById = next.mapIndexed { index, room -> room.id to temporaryFavoriteKey(index) }.toMap()
    return rooms.map { room -> keyById[room.id]?.let { room.copy(favoriteSortKey = it) } ?: room }
}

/** Re-apply saved keys to the rooms they were taken from. */
fun withFavoritesRestored(
    rooms: List<BackofficeMatrixRoom>,
    keys: Map<String, String?>,
): List<BackofficeMatrixRoom> =
    rooms.map { room -> if (room.id in keys) room.copy(favoriteSortKey = keys[room.id]) else room }

/** Snapshot of every room's current favorite key. */
fun favoriteKeysOf(rooms: List<BackofficeMatrixRoom>): Map<String, String?> =
    rooms.associate { it.id to it.favoriteSortKey }

/**
 * One step of [roomId] up or down (by the sign of [direction]) within [orderedIds].
 * Null when the room isn't listed, [direction] is zero, or the step would leave the list.
 */
fun favoriteStep(
    orderedIds: List<String>,
    roomId: String,
    direction: Int,
): FavoriteMove? {
    val index = orderedIds.indexOf(roomId)
    if (index < 0 || direction == 0) return null
    // Larger magnitudes still move only one place.
    val target = index + direction.coerceIn(-1, 1)
    if (target < 0 || target > orderedIds.lastIndex) return null
    val others = orderedIds.filter { it != roomId }
    // Index target - 1 in the list without the room is the item it should follow: moving "c" up in
    // [a, b, c] gives target 1, and others [a, b] yield "a".
    return FavoriteMove(if (target == 0) null else others[target - 1])
}

/**
 * A drop of [roomId] at [targetIndex] within [orderedIds]. Null when the room
 * isn't listed or the drop leaves it where it is.
 */
fun favoriteDropAt(
    orderedIds: List<String>,
    roomId: String,
    targetIndex: Int,
): FavoriteMove? {
    val index = orderedIds.indexOf(roomId)
    if (index < 0) return null
    val others = orderedIds.filter { it != roomId }
    val position = targetIndex.coerceIn(0, others.size)
    if (position == index) return null
    // [position] indexes the list without the room, so it matching [index] means the drop lands
    // where the room already is.
    return FavoriteMove(if (position == 0) null else others[position - 1])
}
