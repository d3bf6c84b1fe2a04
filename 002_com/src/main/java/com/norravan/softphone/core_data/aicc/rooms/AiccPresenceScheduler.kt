package com.norravan.softphone.core_data.aicc.rooms

/**
 * Timing and launching hook for [AiccPresenceRepositoryImpl], so it can be
 * replaced in tests.
 */
interface AiccPresenceScheduler {
    /**
     * Schedule [action] to fire every [periodMs] milliseconds. Returns a
     * cancel handle.
     */
    fun every(periodMs: Long, action: () -> Unit): () -> Unit

    /** Fire-and-forget coroutine [block]. */
    fun launch(block: suspend () -> Unit)

    /** Current time in milliseconds. */
    fun nowMs(): Long
}
