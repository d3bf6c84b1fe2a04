/*
 * Forwards each remote-to-local service event to emitRemoteToLocal, suspending until that events
 * flow ends or the caller is cancelled.
 */
package com.norravan.softphone.kmp.infrastructure.translation

import kotlinx.coroutines.CoroutineScope

internal suspend fun RealtimeTranslationManager.collectRemoteToLocal(
    scope: CoroutineScope,
) {
    remoteToLocalService.events.collect { event ->
        emitRemoteToLocal(event, scope)
    }
}
