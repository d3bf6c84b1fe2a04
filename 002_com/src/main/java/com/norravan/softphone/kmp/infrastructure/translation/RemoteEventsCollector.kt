/*
 * Forwards every event from the remote transcription service to the manager's handleSessionEvent,
 * tagged "TR-REMOTE" with the remote state.
 */
package com.norravan.softphone.kmp.infrastructure.translation

import kotlinx.coroutines.CoroutineScope

/**
 * Colecta los eventos de la sesión de transcripción remota.
 */
internal class RemoteEventsCollector(
    private val manager: RealtimeTranscriptionManager,
    private val scope: CoroutineScope,
) {
    /**
     * Suspends until the events flow completes or the calling coroutine is cancelled.
     */
    suspend fun collect() {
        manager.remoteTranscriptionService.events.collect { event ->
            manager.handleSessionEvent(event, "TR-REMOTE", manager._remoteState, scope)
        }
    }
}
