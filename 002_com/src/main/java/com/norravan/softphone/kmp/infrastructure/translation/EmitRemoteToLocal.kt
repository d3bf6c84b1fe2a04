/*
 * Passes a remote-to-local event to handleSessionEvent with this direction's label and state
 * holder.
 */
package com.norravan.softphone.kmp.infrastructure.translation

import com.norravan.softphone.core.service.translation.RealtimeTranslationEvent

import kotlinx.coroutines.CoroutineScope

internal suspend fun RealtimeTranslationManager.emitRemoteToLocal(
    event: RealtimeTranslationEvent,
    scope: CoroutineScope,
) {
    // Only the label and _remoteToLocalState differ from emitLocalToRemote.
    handleSessionEvent(event, "R\u2192L", _remoteToLocalState, scope)
}
