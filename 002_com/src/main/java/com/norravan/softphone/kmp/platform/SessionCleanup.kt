/*
 * Session teardown helpers. One attaches a completion callback to a coroutine Job and logs instead
 * of throwing if the callback fails. The other runs named suspend close steps in order, each under
 * its own timeout, and returns the names of the steps that failed.
 */
package com.norravan.softphone.kmp.platform

import com.norravan.softphone.core.utils.DiagLog
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.withTimeoutOrNull

fun Job.completeSessionTask(onCompleted: (() -> Unit)?): Job {
    invokeOnCompletion {
        try {
            onCompleted?.invoke()
        } catch (error: Exception) {
            DiagLog.e("SessionCleanup", "Callback de cierre: ${error.message}")
        }
    }
    return this
}

suspend fun cleanupSessionSteps(
    vararg steps: Pair<String, suspend () -> Unit>,
    timeoutMs: Long = 15_000,
): List<String> {
    val failures = mutableListOf<String>()
    for ((name, close) in steps) {
        try {
            // withTimeoutOrNull gives null when the limit passes. With the default of 15 000 ms, a
            // step that needs 20 s is recorded as failed, and the loop goes on to the next step.
            val completed = withTimeoutOrNull(timeoutMs) {
                close()
                true
            }
            if (completed != true) {
                failures += name
                DiagLog.e("SessionCleanup", "$name: tiempo agotado")
            }
        } catch (error: CancellationException) {
            // A cancellation is rethrown so that cancelling the caller stops the loop instead of
            // being counted as a step failure.
            throw error
        } catch (error: Exception) {
            failures += name
            DiagLog.e("SessionCleanup", "$name: ${error.message}")
        }
    }
    return failures
}
