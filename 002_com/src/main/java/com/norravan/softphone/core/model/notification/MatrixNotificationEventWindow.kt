/*
 * Admits each sync event id at most once while it is remembered, rejecting blank ids, non-positive
 * timestamps and events stamped more than five seconds before session start.
 */
package com.norravan.softphone.core.model.notification

/** Filters replayed or duplicate sync events before they can become native notifications. */
class MatrixNotificationEventWindow(
    sessionStartedAtMillis: Long,
    private val maxRememberedEvents: Int = 4096,
) {
    private val oldestAllowedTimestamp = sessionStartedAtMillis - 5_000L
    private val seenEventIds = LinkedHashSet<String>()

    init {
        require(maxRememberedEvents > 0)
    }

    fun accept(eventId: String, timestampMillis: Long): Boolean {
        if (eventId.isBlank() || timestampMillis <= 0L || timestampMillis < oldestAllowedTimestamp) {
            return false
        }
        if (!seenEventIds.add(eventId)) return false
        if (seenEventIds.size > maxRememberedEvents) {
            // Insertion order makes first() the oldest id; an evicted id can be accepted again.
            seenEventIds.remove(seenEventIds.first())
        }
        return true
    }
}
