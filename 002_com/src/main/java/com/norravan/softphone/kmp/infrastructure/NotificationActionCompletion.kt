/*
 * Resumes the waiting coroutine with a notification action result, dropping any result that
 * arrives after cancellation or after an earlier resume.
 */
package com.norravan.softphone.kmp.infrastructure

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

internal class NotificationActionCompletion(
    private val continuation: CancellableContinuation<Result<Unit>>
) : (Result<Unit>) -> Unit {
    override fun invoke(result: Result<Unit>) {
        if (continuation.isActive) {
            continuation.resume(result)
        }
    }
}
