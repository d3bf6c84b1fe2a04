package com.norravan.softphone.core_data.aicc.chat

import com.norravan.softphone.core.model.aicc.AiccFailure
import com.norravan.softphone.core.model.aicc.chat.AiccChatResult

import java.util.concurrent.CancellationException

import kotlin.random.Random

import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive

/** Long-poll timeout of one /sync request. */
const val AICC_SYNC_LONG_POLL_MS = 25_000L

/** Sync retry delays: 1, 2, 5, then 10 s. */
val AICC_SYNC_RETRY_MS = listOf(1_000L, 2_000L, 5_000L, 10_000L)

/** First sync failures that are passed over quietly. */
const val AICC_FIRST_SYNC_QUIET_FAILURES = 2

const val AICC_MATRIX_ROOMS_PATH = "/matrix-api/api/v1/matrix/rooms"

/** Upper limit of history pages fetched in one load. */
const val AICC_HISTORY_MAX_PAGES_PER_LOAD = 10

/** A thread is not reloaded for this long. */
const val AICC_THREAD_FRESH_MS = 60_000L

/** Thread loads running at once. */
const val AICC_THREAD_LOADS_IN_FLIGHT = 6

/** A read receipt that failed is retried after this. */
const val AICC_RECEIPT_RETRY_MS = 5_000L

/** Back-off for restarting an expired session. */
val AICC_SESSION_EXPIRED_RETRY_MS = listOf(
    30_000L, 60_000L, 120_000L, 300_000L, 600_000L,
)

/** Nothing to forward: not an error. */
const val AICC_NOTHING_TO_FORWARD = "пересылать нечего"

/**
 * 16 random bytes give 32 lowercase hex characters; masking with 0xFF turns byte -1 into "ff", not
 * "-1".
 */
fun randomTxnId(): String =
    Random.nextBytes(16).joinToString("") { it.toInt().and(0xFF).toString(16).padStart(2, '0') }

private fun Exception.isAuthError(): Boolean = when (this) {
    is AiccMatrixException -> status == 401
    is AiccBridgeException -> failure is AiccFailure.Unauthorized
    else -> false
}

/** A 4xx status other than 401, 408 and 429. */
private fun Exception.isRejected(): Boolean {
    // An exception without an HTTP status is never counted as rejected.
    val code = when (this) {
        is AiccMatrixException -> status
        is AiccBridgeException -> failure.httpCode
        else -> null
    } ?: return false
    // For example, 404 counts as rejected, while 401, 408, 429 and 500 do not.
    if (code !in 400..499) return false
    return code != 401 && code != 408 && code != 429
}

/** Runs the block and wraps its outcome as a chat result. A CancellationException
 *  becomes a failure only while the coroutine is still active. */
suspend fun <T> runCatchingChat(
    block: suspend () -> T,
): AiccChatResult<T> = try {
    AiccChatResult.Success(block())
} catch (c: CancellationException) {
    // Rethrows when this coroutine itself was cancelled; only a cancellation from elsewhere
    // becomes a failure.
    currentCoroutineContext().ensureActive()
    AiccChatResult.Failure(c.toChatFailure())
} catch (f: AiccChatFailureException) {
    AiccChatResult.Failure(f.failure)
} catch (e: Exception) {
    AiccChatResult.Failure(e.toChatFailure())
}
