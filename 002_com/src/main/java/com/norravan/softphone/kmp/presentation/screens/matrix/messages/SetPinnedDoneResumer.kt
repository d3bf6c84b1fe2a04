package com.norravan.softphone.kmp.presentation.screens.matrix.messages

import kotlinx.coroutines.CancellableContinuation

internal class SetPinnedDoneResumer(
    private val continuation: CancellableContinuation<Result<Unit>>,
) : (Result<Unit>) -> Unit {
    // The outcome is handed back as a value, so a failure does not throw in the waiting coroutine.
    override fun invoke(result: Result<Unit>) {
        // Skipped once the coroutine is cancelled or already resumed, so a late callback is
        // dropped instead of resuming twice.
        if (continuation.isActive) continuation.resumeWith(Result.success(result))
    }
}
