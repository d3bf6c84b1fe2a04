package com.norravan.softphone.core.model.aicc.visits

/**
 * Live-poll cadence + debounce constants for the visits screens.
 */
object AiccVisitsPolling {
    /** Live cadence when realtime is connected (60s). */
    const val LIVE_POLL_MS: Long = 60_000L

    /** Fallback cadence when realtime is offline (5s). */
    const val FALLBACK_POLL_MS: Long = 5_000L

    /** Chat-realtime → refresh debounce (coalesces a burst of events). */
    const val LIVE_DEBOUNCE_MS: Long = 500L

    /** Search keystroke debounce. */
    const val SEARCH_DEBOUNCE_MS: Long = 400L

    /** Adaptive poll interval: slow when live, [fallbackMs] when realtime dropped. */
    fun pollMs(live: Boolean, fallbackMs: Long = FALLBACK_POLL_MS): Long =
        if (live) LIVE_POLL_MS else fallbackMs
}
