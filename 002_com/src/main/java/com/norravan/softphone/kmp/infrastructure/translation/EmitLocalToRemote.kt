/*
 * Passes a local-to-remote event to handleSessionEvent with this direction's label and state
 * holder.
 */
package com.norravan.softphone.kmp.infrastructure.translation

import com.norravan.softphone.core.service.translation.RealtimeTranslationEvent

import kotlinx.coroutines.CoroutineScope

internal suspend fun RealtimeTranslationManager.emitLocalToRemote(
    event: RealtimeTranslationEvent,
    scope: CoroutineScope,
) {
    // Only the label and _localToRemoteState differ from emitRemoteToLocal.
    handleSessionEvent(event, "L\u2192R", _localToRemoteState, scope)
}
