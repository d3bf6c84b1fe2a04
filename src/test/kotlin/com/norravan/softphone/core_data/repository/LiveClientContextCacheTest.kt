/*
 * Checks that LiveClientContextCache tries a failed fetch again after its configured pause, even
 * when neither signal flow gives it another reason to read. The fake repository always fails and
 * completes secondRead on its second call, so reaching that proves one retry happened. The single
 * 500 ms pause keeps this well within the 5 s timeout.
 */
package com.norravan.softphone.core_data.repository

import com.norravan.softphone.core.model.access.ClientContextSignals
import com.norravan.softphone.core.repository.ClientContextFetch
import com.norravan.softphone.core.repository.ClientContextRepository
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlin.test.Test

class LiveClientContextCacheTest {
    @Test
    fun `a failed read is tried again after its pause when the signal flows end without a value`() = runBlocking {
        val secondRead = CompletableDeferred<Unit>()
        var reads = 0
        val repository = object : ClientContextRepository {
            override suspend fun fetch(): ClientContextFetch {
                // The pre-increment counts before comparing, so the first call sees 1 and the
                // second sees 2.
                if (++reads == 2) secondRead.complete(Unit)
                return ClientContextFetch.Failed
            }
        }
        // The desktop's signals: no network events, and a foreground already true.
        val signals = object : ClientContextSignals {
            override val foreground = flowOf(true)
            // emptyFlow completes at once without a value, so no network event can trigger a read.
            override val networkAvailable = emptyFlow<Unit>()
        }
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
        LiveClientContextCache(repository, signals, scope, pausesMs = listOf(500L)).start()
        withTimeout(5_000) { secondRead.await() }
        // Cancelling the scope stops whatever start launched in it.
        scope.cancel()
    }
}
