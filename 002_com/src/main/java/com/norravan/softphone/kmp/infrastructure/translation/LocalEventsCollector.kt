/*
 * Forwards every event from the local transcription service to the manager's handleSessionEvent,
 * tagged "TR-LOCAL" with the local state.
 */
package com.norravan.softphone.kmp.infrastructure.translation

import kotlinx.coroutines.CoroutineScope

/**
 * Colecta los eventos de la sesión de transcripción local.
 */
internal class LocalEventsCollector(
    private val manager: RealtimeTranscriptionManager,
    private val scope: CoroutineScope,
) {
    /**
     * Suspends until the events flow completes or the calling coroutine is cancelled.
     */
    suspend fun collect() {
        manager.localTranscriptionService.events.collect { event ->
            manager.handleSessionEvent(event, "TR-LOCAL", manager._localState, scope)
        }
    }
}
