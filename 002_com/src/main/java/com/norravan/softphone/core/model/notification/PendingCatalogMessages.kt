/*
 * Buffers messages in arrival order: hold appends each with its timestamp, and release hands back
 * those whose room the callback accepts while keeping the rest. Both first drop expired entries
 * from the front.
 */
package com.norravan.softphone.core.model.notification

import com.norravan.softphone.core.model.matrix.MatrixMessage

/**
 * Messages held until the catalog knows their room. Entries expire after [ttlMillis]
 * and at most [capacity] are kept, dropping the oldest first.
 */
class PendingCatalogMessages(
    private val ttlMillis: Long = TTL_MS,
    private val capacity: Int = CAPACITY,
) {
    private class Held(val atMillis: Long, val message: MatrixMessage)

    private val held = ArrayDeque<Held>()

    fun hold(message: MatrixMessage, nowMillis: Long) {
        forgetExpired(nowMillis)
        /**
         * A repeat of the same id in the same room is ignored and keeps its original timestamp.
         */
        if (held.any { it.message.id == message.id && it.message.roomId == message.roomId }) return
        /**
         * When the buffer is full the oldest entry goes, so with capacity 64 the 65th hold evicts
         * the first.
         */
        if (held.size >= capacity) held.removeFirst()
        held.addLast(Held(nowMillis, message))
    }

    fun release(nowMillis: Long, counts: (roomId: String) -> Boolean): List<MatrixMessage> {
        forgetExpired(nowMillis)
        if (held.isEmpty()) return emptyList()
        val (ready, waiting) = held.partition { counts(it.message.roomId) }
        if (ready.isEmpty()) return emptyList()
        held.clear()
        held.addAll(waiting)
        return ready.map { it.message }
    }

    fun clear() = held.clear()

    private fun forgetExpired(nowMillis: Long) {
        // Only the front is checked, because hold appends in call order. Expiry is strict, so an
        // entry aged exactly ttlMillis is kept.
        while (held.isNotEmpty() && nowMillis - held.first().atMillis > ttlMillis) {
            held.removeFirst()
        }
    }

    companion object {
        const val TTL_MS = 60_000L
        const val CAPACITY = 64
    }
}
