/*
 * Gates bridge reads through a shared semaphore (two permits by default) and a cooldown kept in
 * the health StateFlow. Each read checks under the mutex whether a gateway-failure deadline is
 * still ahead, and if so returns the stored failure without calling the block. Otherwise it runs
 * the block under a permit, retries once after a gateway failure, and records the outcome under
 * the mutex.
 */
package com.norravan.softphone.core_data.aicc.rooms

import com.norravan.softphone.core.model.aicc.AiccFailure
import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomsReadHealth
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.sync.withPermit

/** Bridge-facing reads share one bounded lane and a cooldown after gateway failures. */
internal class AiccBridgeReads(
    private val now: () -> Long,
    private val sleep: suspend (Long) -> Unit,
    private val permits: Semaphore = Semaphore(2),
) {
    private val lock = Mutex()
    private val _health = MutableStateFlow(AiccRoomsReadHealth())
    val health: StateFlow<AiccRoomsReadHealth> = _health.asStateFlow()

    suspend fun <T> read(block: suspend () -> AiccResult<T>): AiccResult<T> {
        lock.withLock {
            val current = _health.value
            val retryAt = current.retryAtMs
            val last = current.lastFailure
            if (retryAt != null && last != null && now() < retryAt) return AiccResult.Failure(last)
        }
        val first = permits.withPermit { block() }
        val result = if (first is AiccResult.Failure && first.failure.isGateway()) {
            // One retry after a short pause on gateway failures.
            sleep(1000L)
            permits.withPermit { block() }
        } else first
        // The mutex is not held while the block runs, so concurrent reads may overlap; only the
        // health check and the update are serialized.
        lock.withLock { record(result) }
        return result
    }

    fun reset() { _health.value = AiccRoomsReadHealth() }

    private fun record(result: AiccResult<*>) {
        val failure = (result as? AiccResult.Failure)?.failure
        _health.value = when {
            failure != null && failure.isGateway() -> {
                val attempts = _health.value.failures + 1
                // Consecutive gateway failures walk the cooldown table and stay at its last entry:
                // the first failure uses index 0, and the fifth uses index 4, or the final index
                // if the table is shorter.
                val cooldown = AICC_READ_COOLDOWN_MS[minOf(attempts - 1, AICC_READ_COOLDOWN_MS.lastIndex)]
                AiccRoomsReadHealth(attempts, failure, now() + cooldown)
            }
            // Network failures are counted but set no deadline, so the next read still calls the
            // block.
            failure is AiccFailure.Network -> AiccRoomsReadHealth(_health.value.failures + 1, failure)
            else -> if (_health.value == HEALTHY) _health.value else HEALTHY
        }
    }

    private companion object {
        val HEALTHY = AiccRoomsReadHealth()
    }
}
