package com.norravan.softphone.core.model.notification

/**
 * Remembers recently surfaced `(roomId, eventId)` pairs so the same message does not raise more
 * than one notification.
 *
 * Event-less hints are remembered per room for a short fixed window. A later event for that room
 * inside the window is treated as already surfaced, unless the hint was mention-only and the event
 * is not a mention.
 *
 * Bounded by [capacity]; the oldest pair is evicted once the map is full, and anything older than
 * [windowMillis] is forgotten too, so memory never grows without limit.
 */
class ChatNotificationDeduplicator(
    private val windowMillis: Long = DEFAULT_WINDOW_MS,
    private val capacity: Int = DEFAULT_CAPACITY,
) {
    /** (roomId, eventId) -> the clock time (epoch ms) it was first surfaced. */
    private val shownAt = LinkedHashMap<String, Long>()

    /** Last display decision time for each room, mention or non-mention. */
    private val roomShownAt = HashMap<String, Long>()

    /** Last mention-class decision time for each room. */
    private val roomMentionShownAt = HashMap<String, Long>()

    /** Short without-event marker for each room. */
    private val eventlessShownAt = HashMap<String, Eventless>()

    init {
        // A zero capacity would evict every pair as soon as it is stored, and a zero window would
        // forget it at once.
        require(windowMillis > 0 && capacity > 0)
    }

    /**
     * Reserves [roomId]/[eventId] and returns `false` when it was already surfaced inside the
     * window, or when a recent event-less hint for the room already covered it. A blank room or
     * event id bypasses this guard.
     */
    fun firstTime(
        roomId: String,
        eventId: String,
        nowMillis: Long,
        mention: Boolean = false,
    ): Boolean {
        if (roomId.isBlank() || eventId.isBlank()) return true
        forgetExpired(nowMillis)
        // The newline keeps ids from running together: room "a" with event "bc" and room "ab" with
        // event "c" give different keys.
        val key = roomId + KEY_SEPARATOR + eventId
        // A hint older than ROOM_WINDOW_MS (20 s) counts as absent.
        val uncertain = eventlessShownAt[roomId]?.takeIf { nowMillis - it.atMillis < ROOM_WINDOW_MS }
        // A mention-only marker is kept when a non-mention event arrives.
        if (uncertain == null || mention || !uncertain.mentionOnly) {
            // The marker is used up unless it is mention-only and this event is not a mention.
            // That event gets through, and the marker waits for a mention.
            eventlessShownAt.remove(roomId)
        }
        // A covered event is still stored, so a repeat of it is rejected later. The room times are
        // not updated, because the hint already set them.
        if (uncertain != null && (mention || !uncertain.mentionOnly)) {
            remember(key, nowMillis)
            return false
        }
        shownAt[key]?.let { if (nowMillis - it < windowMillis) return false }
        remember(key, nowMillis)
        // A non-mention event sets only the room time, so a mention hint for this room can still
        // pass.
        roomShownAt[roomId] = nowMillis
        if (mention) roomMentionShownAt[roomId] = nowMillis
        return true
    }

    /**
     * Reserves one event-less hint for [roomId] and returns `false` when the room already surfaced
     * a notification of the same class within [ROOM_WINDOW_MS]. A blank room id bypasses this guard.
     */
    fun firstTimeWithoutEvent(
        roomId: String,
        nowMillis: Long,
        mention: Boolean = false,
    ): Boolean {
        if (roomId.isBlank()) return true
        // A mention hint is blocked only by recent mentions. Any other hint is blocked by anything
        // recent in the room.
        val previous = if (mention) roomMentionShownAt[roomId] else roomShownAt[roomId]
        if (previous != null && nowMillis - previous < ROOM_WINDOW_MS) return false
        roomShownAt[roomId] = nowMillis
        if (mention) roomMentionShownAt[roomId] = nowMillis
        eventlessShownAt[roomId] = Eventless(nowMillis, mention)
        return true
    }

    private fun remember(
        key: String,
        nowMillis: Long,
    ) {
        // Putting an existing key again keeps its old position, so it is removed first and moves
        // to the end.
        shownAt.remove(key)
        shownAt[key] = nowMillis
        while (shownAt.size > capacity) {
            // The first key is the one stored longest ago.
            val oldest = shownAt.keys.first()
            shownAt.remove(oldest)
        }
    }

    /** LinkedHashMap iterates insertion order, so expired entries cluster at the front. */
    private fun forgetExpired(nowMillis: Long) {
        val iterator = shownAt.entries.iterator()
        while (iterator.hasNext()) {
            // Stops at the first live entry. This relies on the order following the time each
            // entry was stored.
            if (nowMillis - iterator.next().value >= windowMillis) iterator.remove() else break
        }
    }

    private class Eventless(
        val atMillis: Long,
        val mentionOnly: Boolean,
    )

    companion object {
        /**
         * 15 minutes = 900,000 ms.
         */
        const val DEFAULT_WINDOW_MS: Long = 15 * 60 * 1000L
        const val DEFAULT_CAPACITY: Int = 1024

        /** Fixed minimum gap for accepting event-less refreshes for the same room. */
        const val ROOM_WINDOW_MS: Long = 20_000L
        private const val KEY_SEPARATOR = '\n'
    }
}
