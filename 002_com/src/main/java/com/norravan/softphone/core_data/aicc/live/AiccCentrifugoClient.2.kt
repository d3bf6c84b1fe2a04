package com.norravan.softphone.core_data.aicc.live

const val AICC_LIVE_RETRY_MIN_MS = 1_000L
const val AICC_LIVE_RETRY_MAX_MS = 60_000L
const val AICC_LIVE_STABLE_MS = 30_000L
const val AICC_LIVE_IDLE_CLOSE_MS = 3_000L
const val AICC_LIVE_CONNECT_TIMEOUT_MS = 15_000L
const val AICC_LIVE_DEFAULT_PING_S = 25
const val AICC_LIVE_PING_SLACK_MS = 10_000L

private const val ROOMS_FEED_BUFFER = 64
private const val MAX_BACKOFF_STEP = 6

/** Pulls the three-digit HTTP status out of a failed WebSocket handshake message. */
private val HANDSHAKE_STATUS = Regex("""\bwas '?(\d{3})\b""")

/**
 * Exponential backoff with jitter: the ceiling doubles per attempt (capped at
 * [AICC_LIVE_RETRY_MAX_MS]); the delay is half the ceiling plus a jitter
 * clamped to the other half, never below [AICC_LIVE_RETRY_MIN_MS].
 */
fun aiccLiveBackoffMs(
    attempt: Int,
    jitter: (Long) -> Long,
): Long {
    // Shift capped at 6 keeps the ceiling from overflowing; negative attempts act as 0. Attempt 3:
    // ceiling 8000, half 4000, delay 4000–8000 ms. Attempt 6+: 64000 capped to 60000.
    val ceiling = minOf(AICC_LIVE_RETRY_MAX_MS, AICC_LIVE_RETRY_MIN_MS shl attempt.coerceIn(0, MAX_BACKOFF_STEP))
    val half = ceiling / 2
    // Attempt 0 gives half 500, so the floor makes the delay exactly 1000 ms.
    return maxOf(AICC_LIVE_RETRY_MIN_MS, half + jitter(half).coerceIn(0L, half))
}

/** Short failure label: the exception's class name, plus the handshake HTTP status when present. */
fun aiccLiveFailureOf(error: Throwable): String {
    val name = error::class.simpleName ?: "error"
    // A null or non-matching message yields the class name alone.
    val status = error.message?.let { HANDSHAKE_STATUS.find(it)?.groupValues?.get(1) }
    return if (status != null) "$name HTTP $status" else name
}
