package com.norravan.softphone.kmp.infrastructure.translation

import com.norravan.softphone.core.service.translation.RealtimeTranslationEvent
import kotlinx.coroutines.flow.first

/**
 * Espera el primer evento de la sesión que indique Connected o Error.
 */
internal class FirstEventFetcher(private val service: RealtimeTranslationService) {
    /**
     * Suspends until the first Connected or Error event and skips earlier events; throws
     * NoSuchElementException if the flow ends first.
     */
    suspend fun fetch(): RealtimeTranslationEvent =
        service.events.first { it is RealtimeTranslationEvent.Connected || it is RealtimeTranslationEvent.Error }
}
