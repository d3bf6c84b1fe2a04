package com.norravan.softphone.core.model.aicc.connectors

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Live Telegram-token verifier.
 *
 * State-change discipline: `Checking` replaces any prior `Done`, so a stale Rejected can't
 * survive a token change. Only the most recently started check publishes its result; a
 * check dropped by [reset] or replaced by a newer [verify] never writes the state.
 * Stale `Ok`/`Unreachable` verdicts may persist.
 */
class AiccTokenChecker(
    private val scope: CoroutineScope,
    private val check: suspend (token: String) -> AiccTelegramTokenCheck,
) {
    private val _state = MutableStateFlow<AiccTokenCheckState>(AiccTokenCheckState.Idle)

    val state: StateFlow<AiccTokenCheckState> = _state.asStateFlow()

    /**
     * Identity of the newest check; a job publishes only while it is still this value.
     */
    private var pending: Deferred<AiccTelegramTokenCheck>? = null

    /** Drop any pending check and return to [AiccTokenCheckState.Idle]. */
    fun reset() {
        // Clearing this makes any running job fail its identity test, so it never publishes.
        pending = null
        _state.value = AiccTokenCheckState.Idle
    }

    /**
     * Verify the trimmed [token] when [apiBase] is blank. A blank token or a non-blank
     * apiBase resets instead and returns null.
     */
    fun verify(
        token: String,
        apiBase: String,
    ): Deferred<AiccTelegramTokenCheck>? {
        val trimmed = token.trim()
        if (trimmed.isEmpty() || apiBase.trim().isNotEmpty()) {
            reset()
            return null
        }
        // Set before launching so a stale Done, including Rejected, never outlives a token change.
        _state.value = AiccTokenCheckState.Checking
        // LAZY so that `pending` is assigned before the job runs and compares itself to it.
        return scope
            .async(start = CoroutineStart.LAZY) {
                val outcome = check(trimmed)
                // A superseded job still returns its outcome to its own awaiter, but leaves the
                // state alone.
                if (pending == coroutineContext[Job]) {
                    pending = null
                    _state.value = AiccTokenCheckState.Done(outcome)
                }
                outcome
            }.also {
                pending = it
                it.start()
            }
    }

    /**
     * Wait out the live verdict for up to [MAX_ROUNDS] rounds. When nothing is pending and
     * the state is idle, [current] supplies the token and apiBase to check. A blank token
     * or a non-blank apiBase returns true at once.
     * True = verdict may apply; false = REJECTED verdict (abort).
     */
    suspend fun settled(current: () -> Pair<String, String>): Boolean {
        repeat(MAX_ROUNDS) {
            // Idle with nothing pending means a reset dropped the earlier check, so a fresh one
            // starts here.
            if (pending == null && _state.value is AiccTokenCheckState.Idle) {
                val (token, apiBase) = current()
                if (token.trim().isEmpty() || apiBase.trim().isNotEmpty()) return true // nulled
                verify(token, apiBase) // fresh check for the current token
            }
            // After an await the loop repeats, because a reset or newer verify may have replaced
            // the awaited check.
            pending?.await() ?: return _state.value.isRejected.not() // no running job; the state decides
        }
        // Rounds ran out while checks kept restarting; a lingering Checking reads as not rejected,
        // so this returns true.
        return _state.value.isRejected.not()
    }

    private companion object {
        /** Upper bound on the await rounds in [settled]. */
        const val MAX_ROUNDS = 3
    }
}
