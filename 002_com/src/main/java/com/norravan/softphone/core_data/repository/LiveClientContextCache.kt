package com.norravan.softphone.core_data.repository

import com.norravan.softphone.core.model.access.AccessPolicy
import com.norravan.softphone.core.model.access.ClientAccessFilter
import com.norravan.softphone.core.model.access.ClientAccessMode
import com.norravan.softphone.core.model.access.ClientContext
import com.norravan.softphone.core.model.access.ClientContextCache
import com.norravan.softphone.core.model.access.ClientContextSignals
import com.norravan.softphone.core.model.access.ClientContextState
import com.norravan.softphone.core.model.access.RefreshOutcome
import com.norravan.softphone.core.model.access.under
import com.norravan.softphone.core.repository.ClientContextFetch
import com.norravan.softphone.core.repository.ClientContextRepository
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeoutOrNull

/** Pauses between failed reads of the client context, in ms; the last one repeats. */
val CLIENT_CONTEXT_RETRY_PAUSES_MS: List<Long> = listOf(1_000L, 5_000L, 30_000L)

/**
 * The live [ClientContextCache]: loads the client context while started, retries failed reads on a
 * pause ladder and publishes every state under the current access mode. Every state change takes
 * [lock]; a read publishes only while its token is still the current one.
 */
class LiveClientContextCache(
    private val repository: ClientContextRepository,
    private val signals: ClientContextSignals,
    private val scope: CoroutineScope,
    private val pausesMs: List<Long> = CLIENT_CONTEXT_RETRY_PAUSES_MS,
    private val onSessionRejected: suspend () -> Boolean = { false },
    /** Access mode applied to every published state. */
    private val mode: StateFlow<ClientAccessMode> = ClientAccessFilter.mode,
) : ClientContextCache {

    private val lock = Mutex()

    /** The state before the mode is applied. */
    private var raw: ClientContextState = ClientContextState.Idle
    private val mutableState = MutableStateFlow(raw.under(mode.value))
    override val state: StateFlow<ClientContextState> = mutableState.asStateFlow()

    // Read without the lock; written by clear() under it.
    @Volatile
    override var generation = 0L
        private set

    // Republishes the current state whenever the access mode changes.
    init {
        // Under the lock, so a mode change cannot interleave with a publish that is updating raw.
        scope.launch { mode.collect { current -> lock.withLock { mutableState.value = raw.under(current) } } }
    }

    private var active = false

    /** The running attempt, and the ticket a token must carry to publish. */
    private var job: Job? = null
    private var current = 0L

    override fun start() = command {
        if (active) return@command
        active = true
        // Ready and Unrestricted are kept as they are; start only marks the cache active.
        when (raw) {
            ClientContextState.Idle, ClientContextState.Loading -> {
                raw = ClientContextState.Loading
                mutableState.value = raw.under(mode.value)
                launch(::firstAttempt)
            }
            // A degraded state resumes its retry loop.
            is ClientContextState.Degraded -> launch(::retries)
            is ClientContextState.Ready, is ClientContextState.Unrestricted -> Unit
        }
    }

    override fun stop() = command {
        active = false
        // The shown state is kept. A later start relaunches the first read if it is still Loading.
        cancel()
    }

    override fun clear() = command {
        // New tokens carry this generation into the states they publish.
        generation += 1L
        cancel()
        if (active) {
            raw = ClientContextState.Loading
            mutableState.value = raw.under(mode.value)
            launch(::firstAttempt)
        } else {
            raw = ClientContextState.Idle
            mutableState.value = raw.under(mode.value)
        }
    }

    /**
     * One manual read outside the automatic ladder, run on the cache scope. Returns FAILED when the
     * cache is not started or the read fails or is cancelled; a cancellation is rethrown only if the
     * caller itself was cancelled. A failure degrades the state only while nothing ready is shown,
     * and then starts the retry loop.
     */
    override suspend fun refresh(): RefreshOutcome {
        val attempt = lock.withLock {
            // Not started: no read, and the state is unchanged.
            if (!active) return@withLock null
            val token = begin()
            // Storing the deferred as the job lets stop, clear or the next attempt cancel a manual
            // read like any automatic one.
            scope.async { manualAttempt(token) }.also { job = it }
        } ?: return RefreshOutcome.FAILED
        try {
            return attempt.await()
        } catch (cancelled: CancellationException) {
            // This rethrows only when the caller was cancelled. A cancellation from stop, clear or
            // a newer attempt replacing this job becomes FAILED.
            currentCoroutineContext().ensureActive()
            return RefreshOutcome.FAILED
        }
    }

    private suspend fun manualAttempt(token: Token): RefreshOutcome = when (val fetched = fetch()) {
        is Fetched.Snapshot -> if (publish(token, ready(fetched.context, token))) {
            RefreshOutcome.UPDATED
        } else {
            RefreshOutcome.FAILED
        }
        Fetched.SessionGone -> RefreshOutcome.FAILED
        Fetched.Failed -> {
            lock.withLock {
                val keepsWhatIsShown = raw is ClientContextState.Ready
                // begin() in refresh already cancelled any running retry loop, so this restarts
                // the loop from the first pause. A Ready state stays shown, and the loop is not
                // restarted then.
                if (token.ticket == current && active && !keepsWhatIsShown) {
                    raw = ClientContextState.Degraded(token.generation)
                    mutableState.value = raw.under(mode.value)
                    // Keep retrying in the background.
                    job = scope.launch { retries(token) }
                }
            }
            RefreshOutcome.FAILED
        }
    }

    /**
     * Emits each time the app comes back to the foreground, skipping the foreground state it already
     * had when collection started.
     */
    private fun returnsToForeground(foreground: Flow<Boolean>): Flow<Unit> =
        foreground.dropWhile { it }.filter { it }.map { }

    // ── Attempts ───────────────────────────────────────────────────────────

    /** Builds the ready state for a fetched context, evaluating its access policy. */
    private fun ready(context: ClientContext, token: Token) =
        ClientContextState.Ready(context, AccessPolicy.evaluate(context), token.generation)

    /** The first read after start or clear: publishes the context, or Degraded and then retries. */
    private suspend fun firstAttempt(token: Token) {
        when (val fetched = fetch()) {
            is Fetched.Snapshot -> publish(token, ready(fetched.context, token))
            // Retry only if Degraded was actually published for this token.
            Fetched.Failed -> if (publish(token, ClientContextState.Degraded(token.generation))) {
                retries(token)
            }
            // The rejected session has been handled elsewhere; nothing to publish.
            Fetched.SessionGone -> Unit
        }
    }

    /**
     * Re-reads until a read succeeds or the session is gone, pausing before each read by the next
     * step of [pausesMs]; the last pause repeats.
     */
    private suspend fun retries(token: Token) {
        var step = 0
        while (true) {
            pause(pausesMs[step])
            // The step stops at the last index. With pauses of 1000, 5000 and 30000 ms, reads wait
            // 1000, 5000, 30000, 30000, and so on. An empty list fails at the first pause.
            step = minOf(step + 1, pausesMs.lastIndex)
            when (val fetched = fetch()) {
                is Fetched.Snapshot -> {
                    publish(token, ready(fetched.context, token))
                    return
                }
                Fetched.Failed -> Unit
                Fetched.SessionGone -> return
            }
        }
    }

    /**
     * Waits up to [ms], ending early when the network comes back or the app returns to the
     * foreground, then waits until the app is in the foreground.
     */
    private suspend fun pause(ms: Long) {
        // A timeout and an early signal both just end the wait; signal flows that end let the time run out.
        withTimeoutOrNull(ms) { merge(signals.networkAvailable, returnsToForeground(signals.foreground), flow { awaitCancellation() }).first() }
        // Returns at once in the foreground. In the background it holds the next read until the
        // app returns.
        signals.foreground.first { it }
    }

    /**
     * Reads the context from the repository. A rejected session is handed to [onSessionRejected]:
     * if it handles the rejection the session is gone, otherwise the read failed. Any error other
     * than a cancellation counts as a failed read.
     */
    private suspend fun fetch(): Fetched = try {
        when (val answer = repository.fetch()) {
            is ClientContextFetch.Snapshot -> Fetched.Snapshot(answer.context)
            ClientContextFetch.Failed -> Fetched.Failed
            // With the default handler every rejection counts as a failed read, and retries
            // continue.
            ClientContextFetch.SessionRejected -> if (onSessionRejected()) Fetched.SessionGone else Fetched.Failed
        }
    } catch (cancelled: CancellationException) {
        // Rethrown so a cancelled attempt stops instead of counting as a failed read.
        throw cancelled
    } catch (failure: Exception) {
        Fetched.Failed
    }

    private sealed interface Fetched {
        data class Snapshot(val context: ClientContext) : Fetched
        data object Failed : Fetched

        /** The session was rejected and the rejection was handled; the loops stop. */
        data object SessionGone : Fetched
    }

    /** Applies [value] only while [token] is still current; returns whether it was applied. */
    private suspend fun publish(token: Token, value: ClientContextState): Boolean = lock.withLock {
        val applies = token.ticket == current
        if (applies) {
            raw = value
            mutableState.value = value.under(mode.value)
        }
        applies
    }

    // ── Lifetime ───────────────────────────────────────────────────────────

    private data class Token(val ticket: Long, val generation: Long)

    private fun command(block: () -> Unit) {
        // UNDISPATCHED: the command tries the lock in the caller's frame, so commands keep the
        // callers' order.
        scope.launch(start = CoroutineStart.UNDISPATCHED) { lock.withLock { block() } }
    }

    /** Starts [attempt] with a fresh token, replacing the running attempt. */
    private fun launch(attempt: suspend (Token) -> Unit) {
        val token = begin()
        job = scope.launch { attempt(token) }
    }

    /** Cancels the running attempt and issues a new current token. */
    private fun begin(): Token {
        job?.cancel()
        // Each new token outdates every earlier one, so only the newest attempt can publish.
        current += 1L
        return Token(current, generation)
    }

    private fun cancel() {
        job?.cancel()
        job = null
        // Bumping the ticket matters even when the job has already stopped: an attempt that got
        // past its last suspension point still fails the check in publish, so nothing lands after
        // stop or clear.
        current += 1L
    }
}
