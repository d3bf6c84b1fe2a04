/*
 * Works out which incoming feed items count as read by caching per-room Matrix snapshots, receipt
 * timestamps, items marked read locally and live own read receipts, then passing them to
 * personalFeedReadResult. updateLiveReceipts and markLocallyRead feed the cache between loads.
 * resolve reloads only the rooms that need it before building a result, while cachedResult builds
 * one without loading. fetchMissingTimestamps fills in timestamps that a result reports as
 * missing.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.feed

import com.norravan.softphone.core.model.matrix.BackofficeFeedItem
import com.norravan.softphone.core.model.matrix.isSameMatrixUser
import java.util.concurrent.CancellationException

/**
 * Cache behind [personalFeedReadResult]: the loaded Matrix rooms, the timestamps of read receipts,
 * the items marked read locally and the live own read receipts per room.
 */
internal class PersonalFeedReadTracker(private val source: PersonalFeedReadSource) {
    /**
     * Keyed by room id; resolve drops rooms that the source no longer reports as known.
     */
    private val rooms = HashMap<String, FeedRoomSnapshot>()
    /**
     * Keyed by event id; a null value records a lookup that found no timestamp.
     */
    private val receiptTimestamps = HashMap<String, Long?>()
    /** Items marked read locally, by room. */
    private val localReads = HashMap<String, MutableList<FeedLocalRead>>()
    /**
     * Room id to the event id of the own read receipt, taken from the latest live update.
     */
    private var liveReceipts: Map<String, String> = emptyMap()

    fun ownUserId(): String? = source.ownUserId()

    /** Store the own read receipts per room and report whether they changed. */
    fun updateLiveReceipts(byRoom: Map<String, Map<String, Set<String>>>): Boolean {
        // Without an own user id no receipt can be matched, so the update is ignored and reported
        // as unchanged.
        val own = source.ownUserId() ?: return false
        val machines = buildMap {
            byRoom.forEach { (roomId, receipts) ->
                receipts.ownReadReceiptEventId(own)?.let { put(roomId, it) }
            }
        }
        // Map equality, so an update carrying the same receipts reports false.
        if (machines == liveReceipts) return false
        liveReceipts = machines
        return true
    }

    suspend fun resolve(items: List<BackofficeFeedItem>, reload: Boolean): PersonalFeedReadResult {
        // If either the own user id or the known rooms are unavailable, a shared result flagging
        // missing Matrix data is returned.
        val own = source.ownUserId() ?: return WAITING_FOR_MATRIX
        val known = source.knownRoomIds() ?: return WAITING_FOR_MATRIX
        rooms.keys.retainAll(known)

        val incoming = items.filter { it.direction == "in" && it.matrixRoomId in known }
        // On reload, rooms with visible unread items or missing receipts are loaded again even
        // when cached.
        val stale = if (reload) {
            val visible = cachedResult(incoming)
            incoming.filter { it.eventId in visible.unreadEventIds }.mapTo(HashSet()) { it.matrixRoomId } +
                visible.missingReceipts.keys
        } else {
            emptySet()
        }

        incoming.mapTo(mutableSetOf()) { it.matrixRoomId }.forEach { roomId ->
            val live = liveReceipts[roomId]
            val cached = rooms[roomId]
            // A cached room is reused unless it is stale or a live receipt differs from its own;
            // for example, cached "e1" with live "e2" forces a load.
            if (cached != null && roomId !in stale && (live == null || live == cached.receiptEventId)) return@forEach
            val snapshot = loadRoom(roomId, own, live)
            // A failed load keeps the previous snapshot.
            if (snapshot != null) rooms[roomId] = snapshot
        }
        return cachedResult(incoming)
    }

    fun cachedResult(items: List<BackofficeFeedItem>): PersonalFeedReadResult =
        personalFeedReadResult(items, rooms, receiptTimestamps, localReads)

    suspend fun fetchMissingTimestamps(missing: Map<String, String>): Boolean {
        var changed = false
        missing.forEach { (roomId, eventId) ->
            // Unknown (null) timestamps are kept too, so they aren't fetched again
            // until forgetUnknownTimestamps() clears them.
            if (eventId !in receiptTimestamps) {
                // Looked up one at a time; any entry, even null, marks the cache changed.
                receiptTimestamps[eventId] = source.eventTimestamp(roomId, eventId)
                changed = true
            }
        }
        return changed
    }

    fun forgetUnknownTimestamps() {
        // filterValues builds a separate map, so removing keys while iterating is allowed.
        receiptTimestamps.filterValues { it == null }.keys.forEach { receiptTimestamps.remove(it) }
    }

    /** Record the item as read locally; [forgetLocalRead] undoes it. */
    fun markLocallyRead(item: BackofficeFeedItem) {
        // Repeated calls add duplicate entries; forgetLocalRead removes every entry with that
        // event id.
        localReads.getOrPut(item.matrixRoomId) { mutableListOf() }
            .add(FeedLocalRead(item.eventId, feedSentAtMillis(item.sentAt)))
    }

    fun forgetLocalRead(item: BackofficeFeedItem) {
        localReads[item.matrixRoomId]?.removeAll { it.eventId == item.eventId }
    }

    suspend fun sendRead(item: BackofficeFeedItem): Boolean =
        source.markRead(item.matrixRoomId, item.eventId)

    private suspend fun loadRoom(roomId: String, ownUserId: String, liveReceipt: String?): FeedRoomSnapshot? = try {
        val receipt = liveReceipt ?: source.ownReceiptEventId(roomId, ownUserId)
        // Sorted oldest first, so lastOrNull below picks the newest own message.
        val messages = source.loadedMessages(roomId).sortedBy { it.timestamp }
        FeedRoomSnapshot(
            receiptEventId = receipt,
            messages = messages.map { FeedLoadedEvent(it.id, it.timestamp) },
            myLastSentEventId = messages
                .lastOrNull { isSameMatrixUser(it.senderId, ownUserId) }
                ?.id,
        )
    } catch (cancelled: CancellationException) {
        // Cancellation is rethrown so it propagates; any other exception yields null.
        throw cancelled
    } catch (_: Exception) {
        null
    }

    private companion object {
        val WAITING_FOR_MATRIX = PersonalFeedReadResult(missingMatrixData = true)
    }
}
