package com.norravan.softphone.kmp.infrastructure.translation

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

// Disconnects both sessions, ignoring any failure, then cancels the disconnect scope.
internal suspend fun disconnectSessions(
    manager: RealtimeTranscriptionManager,
    disconnectScope: CoroutineScope,
) {
    // Each disconnect is wrapped separately, so a remote failure never skips the local disconnect
    // or the scope cancel.
    runCatching { manager.remoteTranscriptionService.disconnect() }
    runCatching { manager.localTranscriptionService.disconnect() }
    disconnectScope.cancel()
}
