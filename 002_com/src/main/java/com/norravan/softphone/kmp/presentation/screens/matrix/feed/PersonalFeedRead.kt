package com.norravan.softphone.kmp.presentation.screens.matrix.feed

import com.norravan.softphone.core.model.matrix.BackofficeFeedItem
import com.norravan.softphone.core.model.matrix.MatrixMessage
import kotlin.time.Instant

/** What the personal feed needs from Matrix to tell read items from unread ones. */
interface PersonalFeedReadSource {
    fun ownUserId(): String?

    /** Null while Matrix has no room snapshot yet. */
    suspend fun knownRoomIds(): Set<String>?

    suspend fun ownReceiptEventId(roomId: String, userId: String): String?

    suspend fun loadedMessages(roomId: String): List<MatrixMessage>

    suspend fun eventTimestamp(roomId: String, eventId: String): Long?

    suspend fun markRead(roomId: String, eventId: String): Boolean
}

/**
 * Read state of the feed's incoming items. [missingReceipts] maps a room to its own receipt event
 * whose time is not known yet; while any is fetched the result has pending checks.
 */
data class PersonalFeedReadResult(
    val unreadEventIds: Set<String> = emptySet(),
    val missingReceipts: Map<String, String> = emptyMap(),
    val missingMatrixData: Boolean = false,
    val hasPendingChecks: Boolean = missingMatrixData,
)

/** One room as loaded: own receipt, loaded events oldest first, and the newest own message. */
internal data class FeedRoomSnapshot(
    val receiptEventId: String?,
    val messages: List<FeedLoadedEvent>,
    val myLastSentEventId: String?,
)

/** Receipts are eventId -> readers; the own receipt is the event the user is among the readers of. */
internal fun Map<String, Set<String>>.ownReadReceiptEventId(userId: String): String? =
    entries.firstOrNull { (_, readers) -> userId in readers }?.key

/** The feed's ISO-8601 send time in epoch milliseconds, or null when it does not parse. */
internal fun feedSentAtMillis(sentAt: String): Long? =
    runCatching { Instant.parse(sentAt).toEpochMilliseconds() }.getOrNull()

/**
 * An incoming item is read when a mark of its room (own receipt, own newest message, a local read)
 * is the item itself or lies at or after it, by position among the loaded events or else by time.
 * An item no mark covers is pending while its room's receipt time is still unknown, else unread.
 */
internal fun personalFeedReadResult(
    items: List<BackofficeFeedItem>,
    rooms: Map<String, FeedRoomSnapshot>,
    receiptTimestamps: Map<String, Long?>,
    localReads: Map<String, List<FeedLocalRead>>,
): PersonalFeedReadResult {
    val marksByRoom = HashMap<String, FeedRoomMarks>()
    val unread = HashSet<String>()
    val missing = HashMap<String, String>()
    var pending = false
    items.filter { it.direction == "in" }.forEach { item ->
        // Rooms not loaded have no known read state and count as neither unread nor pending.
        val room = rooms[item.matrixRoomId] ?: return@forEach
        val marks = marksByRoom.getOrPut(item.matrixRoomId) {
            feedRoomMarks(room, receiptTimestamps, localReads[item.matrixRoomId].orEmpty())
        }
        when (feedReadStatus(item, room, marks)) {
            FeedReadStatus.READ -> Unit
            FeedReadStatus.UNREAD -> unread += item.eventId
            FeedReadStatus.PENDING -> {
                pending = true
                marks.missingReceiptEventId?.let { missing[item.matrixRoomId] = it }
            }
        }
    }
    return PersonalFeedReadResult(unreadEventIds = unread, missingReceipts = missing, hasPendingChecks = pending)
}

private fun feedRoomMarks(
    room: FeedRoomSnapshot,
    receiptTimestamps: Map<String, Long?>,
    localReads: List<FeedLocalRead>,
): FeedRoomMarks {
    fun mark(eventId: String, timestamp: Long?): FeedReadMark {
        val index = room.messages.indexOfFirst { it.eventId == eventId }.takeIf { it >= 0 }
        return FeedReadMark(eventId, index, index?.let { room.messages[it].timestamp } ?: timestamp)
    }
    val receipt = room.receiptEventId?.let { mark(it, receiptTimestamps[it]) }
    val marks = listOfNotNull(receipt, room.myLastSentEventId?.let { mark(it, null) }) +
        localReads.map { mark(it.eventId, it.timestamp) }
    // A receipt outside the loaded events whose time was never asked for must be looked up.
    val missing = receipt?.takeIf { it.index == null && it.eventId !in receiptTimestamps }?.eventId
    return FeedRoomMarks(marks, missing)
}

private fun feedReadStatus(item: BackofficeFeedItem, room: FeedRoomSnapshot, marks: FeedRoomMarks): FeedReadStatus {
    val index = room.messages.indexOfFirst { it.eventId == item.eventId }.takeIf { it >= 0 }
    val time = index?.let { room.messages[it].timestamp } ?: feedSentAtMillis(item.sentAt)
    val covered = marks.marks.any { mark ->
        mark.eventId == item.eventId ||
            (index != null && mark.index != null && index <= mark.index) ||
            (time != null && mark.timestamp != null && time <= mark.timestamp)
    }
    return when {
        covered -> FeedReadStatus.READ
        marks.missingReceiptEventId != null -> FeedReadStatus.PENDING
        else -> FeedReadStatus.UNREAD
    }
}
