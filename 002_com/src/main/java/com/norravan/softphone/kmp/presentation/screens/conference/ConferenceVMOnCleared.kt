/*
 * Releases any session owner, then cancels the cleanup scope.
 */
package com.norravan.softphone.kmp.presentation.screens.conference

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

internal suspend fun ConferenceVM.releaseOwnerAndCancel(
    owner: Any?,
    cleanupScope: CoroutineScope,
) {
    try {
        if (owner != null) {
            sessionLifecycle.release(owner)
        }
    } finally {
        // Runs even when release throws, so the scope still gets cancelled.
        cleanupScope.cancel()
    }
}
