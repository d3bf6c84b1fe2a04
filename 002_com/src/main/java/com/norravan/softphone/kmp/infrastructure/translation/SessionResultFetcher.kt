package com.norravan.softphone.kmp.infrastructure.translation

import com.norravan.softphone.core.service.translation.RealtimeTranslationEvent
import kotlinx.coroutines.Deferred

/**
 * Espera el resultado del primer evento de conexión de la sesión.
 */
internal class SessionResultFetcher(private val firstEvent: Deferred<RealtimeTranslationEvent>) {
    /**
     * Suspends until the deferred completes; its failure or cancellation is rethrown here.
     */
    suspend fun fetch(): RealtimeTranslationEvent = firstEvent.await()
}
