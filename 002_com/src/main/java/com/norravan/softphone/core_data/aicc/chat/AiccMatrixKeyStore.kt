package com.norravan.softphone.core_data.aicc.chat

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Shares one AICC Matrix key between callers: concurrent requests await the same issuance,
 * and a key without an expiry or close to it is renewed once.
 */
internal class AiccMatrixKeyStore(
    private val scope: CoroutineScope,
    private val now: () -> Long,
    private val issue: suspend () -> AiccMatrixKey,
) {
    private val mutex = Mutex()
    private var cached: Deferred<AiccMatrixKey>? = null

    suspend fun key(): AiccMatrixKey {
        // Only the lookup runs under the lock. Awaiting outside it lets a failing issuance take
        // the lock to clear itself.
        val current = mutex.withLock { cached ?: renewLocked() }
        val latest = current.await()
        // A key with no expiry is never fresh, nor is one with exactly 300_000 ms left.
        if (isFresh(latest)) return latest
        // Reuse a renewal another caller already started; otherwise start one.
        val renewed = mutex.withLock { cached?.takeIf { it != current } ?: renewLocked() }
        return renewed.await()
    }

    /** Drops the cached key so the next [key] call issues a new one. */
    suspend fun forget() {
        mutex.withLock { cached = null }
    }

    // Fresh only while more than five minutes remain before expiry.
    private fun isFresh(key: AiccMatrixKey): Boolean =
        key.expiresAtMs?.let { it - now() > 300_000L } == true

    private fun renewLocked(): Deferred<AiccMatrixKey> {
        val next = CompletableDeferred<AiccMatrixKey>()
        cached = next
        scope.launch {
            runCatching { issue() }
                .onSuccess(next::complete)
                .onFailure { failure ->
                    mutex.withLock { if (cached == next) cached = null }
                    // The cache is cleared before waiters fail, so a retrying caller starts a new
                    // issuance instead of getting this failure again.
                    next.completeExceptionally(failure)
                }
        }
        return next
    }
}
