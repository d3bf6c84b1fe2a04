/*
 * Tells whether an id is new among the most recent ids kept, evicting the oldest past capacity.
 */
package com.norravan.softphone.core.model.notification

/** Bounded first-seen set for notification de-duplication. */
class RecentNotificationIds(private val capacity: Int = DEFAULT_CAPACITY) {
    private val ids = ArrayDeque<String>()

    fun firstTime(id: String): Boolean {
        // A known id is not re-added, so it keeps its place and still ages out.
        if (ids.contains(id)) return false
        ids.addLast(id)
        while (ids.size > capacity) ids.removeFirst()
        return true
    }

    companion object {
        const val DEFAULT_CAPACITY = 50
    }
}
