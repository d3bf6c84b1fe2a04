/*
 * Obtains a flow from the provider and hands each of its values to the consumer for as long as the
 * scope stays active. A provider that throws or returns null is logged and asked again after a
 * pause. When collection ends, whether normally or with an error, the loop waits and then asks the
 * provider for a fresh flow.
 */
package com.norravan.softphone.kmp.infrastructure

import com.norravan.softphone.core.utils.log
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

internal class AvailableFlowObserver<T>(
    private val provide: () -> kotlinx.coroutines.flow.Flow<T>?,
    private val label: String,
    private val consume: suspend (T) -> Unit
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        // Keeps retrying every 2 s until the flow is available, and resubscribes after it ends or fails.
        while (scope.isActive) {
            val flow = runCatching(provide).onFailure { error ->
                if (error is CancellationException) throw error
                log.w("[MatrixNotificationService]") { "No se pudo obtener $label: ${error.message}" }
            }.getOrNull()
            if (flow == null) {
                delay(2_000L)
                continue
            }
            log.d("[MatrixNotificationService]") { "Observando $label" }
            runCatching { flow.collect { consume(it) } }
                .onFailure { error ->
                    if (error is CancellationException) throw error
                    log.w("[MatrixNotificationService]") { "Flujo de $label interrumpido: ${error.message}" }
                }
            // Without this pause, a flow that completes at once would be resubscribed in a tight
            // loop.
            delay(2_000L)
        }
    }
}
