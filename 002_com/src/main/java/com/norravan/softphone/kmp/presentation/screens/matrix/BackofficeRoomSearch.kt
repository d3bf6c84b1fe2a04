package com.norravan.softphone.kmp.presentation.screens.matrix

import com.norravan.softphone.core.model.matrix.BackofficeRoomGroup
import com.norravan.softphone.core.model.matrix.MatrixMessage
import com.norravan.softphone.core.model.matrix.MatrixRoom
import com.norravan.softphone.core.model.matrix.MessageType

/** Minimum query length for the message-content search. */
private const val MESSAGE_SEARCH_MIN_QUERY = 2

/**
 * Client-side room search against everything already loaded: the room's own name, any loaded member's name, and any
 * Backoffice folder it sits in (matched by folder name, across every path returned by [pathsOf]).
 *
 * Folder matching is lazy ([pathsOf] is invoked for a room only when an earlier criterion — name, then members — has
 * no match). Deduped by room id. Returns an empty list when the query is blank.
 */
fun backofficeSearchRooms(
    rooms: List<MatrixRoom>,
    query: String,
    pathsOf: (MatrixRoom) -> List<List<BackofficeRoomGroup>>,
): List<MatrixRoom> {
    // Trimming makes a whitespace-only query return empty.
    val q = query.trim()
    if (q.isEmpty()) return emptyList()
    // distinctBy keeps the first room per id. The || chain short-circuits, so pathsOf runs only
    // when name and members miss.
    return rooms.asSequence()
        .distinctBy { it.id }
        .filter { room ->
            room.name.contains(q, ignoreCase = true) ||
                room.members.any { it.contains(q, ignoreCase = true) } ||
                pathsOf(room).any { path -> path.any { folder -> folder.name.contains(q, ignoreCase = true) } }
        }
        .toList()
}

/**
 * Apply [filter] to [rooms] and order the result newest-activity-first, name as the tiebreak. Deduped by room id
 * first.
 */
fun backofficeFilterRooms(
    rooms: List<MatrixRoom>,
    filter: MatrixRoomFilter,
    favorites: Set<String>,
): List<MatrixRoom> = rooms.asSequence()
    .distinctBy { it.id }
    .filter { room ->
        when (filter) {
            MatrixRoomFilter.ALL -> true
            MatrixRoomFilter.UNREAD -> room.unreadCount > 0
            MatrixRoomFilter.DIRECT -> room.isDirect
            MatrixRoomFilter.ROOMS -> !room.isDirect
            // Favorites are matched by room id, not by name.
            MatrixRoomFilter.FAVORITES -> room.id in favorites
        }
    }
    .sortedWith(compareByDescending<MatrixRoom> { it.lastMessageTime ?: 0L }.thenBy { it.name.lowercase() })
    .toList()

/**
 * Search loaded message bodies: for every room of [messagesByRoom] that is also in [rooms], all `TEXT`/`NOTICE`
 * messages whose body or sender name contains [query], newest first, capped at [limit]. The matched room's name is
 * resolved through [roomNameById] (roomId → name, built from [rooms]).
 */
fun backofficeSearchMessages(
    messagesByRoom: Map<String, List<MatrixMessage>>,
    rooms: List<MatrixRoom>,
    query: String,
    limit: Int,
    senderName: (MatrixMessage) -> String,
): List<BackofficeMessageHit> {
    val q = query.trim()
    // Queries shorter than two characters after trimming, such as " a ", return nothing.
    if (q.length < MESSAGE_SEARCH_MIN_QUERY) return emptyList()
    // This map also serves as the membership check below, so getValue always finds the id. With
    // duplicate ids, the last room's name wins.
    val roomNameById = rooms.associate { it.id to it.name }
    // Sorting runs over the hits of all rooms together, so the limit caps the whole result, not
    // each room. The limit must not be negative, because take throws on a negative count.
    return messagesByRoom.asSequence()
        .filter { (roomId, _) -> roomId in roomNameById }
        .flatMap { (roomId, messages) ->
            messages.asSequence()
                .filter { it.type == MessageType.TEXT || it.type == MessageType.NOTICE }
                .filter { message ->
                    message.content.contains(q, ignoreCase = true) ||
                        senderName(message).contains(q, ignoreCase = true)
                }
                .map { BackofficeMessageHit(roomId, roomNameById.getValue(roomId), it) }
        }
        .sortedByDescending { it.message.timestamp }
        .take(limit)
        .toList()
}
