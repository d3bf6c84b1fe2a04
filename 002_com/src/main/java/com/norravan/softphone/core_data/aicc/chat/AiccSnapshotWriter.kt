package com.norravan.softphone.core_data.aicc.chat

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Leading + trailing throttle: the first change persists immediately; changes within the throttle
 * window coalesce into one trailing write. [stop] cancels the trailing timer and suppresses saves
 * that have not started yet.
 */
internal class AiccSnapshotWriter(
    private val build: () -> String?,
    private val store: AiccSnapshotStore,
    private val now: () -> Long,
    private val scope: CoroutineScope,
    private val sleep: suspend (Long) -> Unit,
) {
    private var last: Long? = null
    private var timer: Job? = null
    private var stopped = false

    fun touch() {
        // A pending timer already covers this change, and its trailing flush reads build() fresh.
        if (stopped || timer != null) return
        val previous = last
        // Time left in the 15-second window since the last save; for example, last at 10_000 and
        // now at 18_000 gives 7_000.
        val wait =
            if (previous == null) 0L
            else (previous + 15_000L - now()).coerceAtLeast(0L)
        if (wait == 0L) {
            flush()
        } else {
            timer =
                scope.launch {
                    sleep(wait)
                    // Cleared before flush so flush does not cancel this running job.
                    timer = null
                    flush()
                }
        }
    }

    fun flush() {
        if (stopped) return
        timer?.cancel()
        timer = null
        // A null record skips the save and leaves the window unchanged.
        val record = build() ?: return
        last = now()
        scope.launch {
            // Checked again because stop may run before this coroutine starts.
            if (!stopped) store.save(record)
        }
    }

    fun stop() {
        stopped = true
        timer?.cancel()
        timer = null
    }
}
