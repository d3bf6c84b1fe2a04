/*
 * Forwards each local-to-remote service event to emitLocalToRemote, suspending until that events
 * flow ends or the caller is cancelled.
 */
package com.norravan.softphone.kmp.infrastructure.translation

import kotlinx.coroutines.CoroutineScope

internal suspend fun RealtimeTranslationManager.collectLocalToRemote(
    scope: CoroutineScope,
) {
    localToRemoteService.events.collect { event ->
        emitLocalToRemote(event, scope)
    }
}
