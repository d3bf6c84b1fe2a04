package com.norravan.softphone.core_data.aicc.rooms

import com.norravan.softphone.core.utils.currentTimeMillis
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * The production [AiccPresenceScheduler]: one [CoroutineScope] owns both the detached fire-and-forget blocks and
 * the periodic tickers started by [every].
 *
 * The scope and its dispatcher are injected; this class owns no dispatcher of its own.
 */
class CoroutineAiccPresenceScheduler(
    private val scope: CoroutineScope,
    private val clock: () -> Long = ::currentTimeMillis,
) : AiccPresenceScheduler {
    override fun nowMs(): Long = clock()

    /**
     * The first action runs one full period after this call, since each loop pass waits before
     * acting. The returned function stops only this ticker, not the shared scope.
     */
    override fun every(periodMs: Long, action: () -> Unit): () -> Unit {
        val job = scope.launch {
            while (isActive) {
                delay(periodMs) // suspending wait -> cooperatively cancellable, so cancel() stops the ticker
                action()
            }
        }
        return { job.cancel() }
    }

    override fun launch(block: suspend () -> Unit) {
        scope.launch { block() } // detached: the caller does not wait on the block
    }
}
