/*
 * Combines verified identity, connection readiness and baseline readiness into one readiness value
 * and publishes it to ChatNotificationDiagnostics.
 */
package com.norravan.softphone.kmp.infrastructure

import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged

internal class ReadinessObserver(
    private val service: MatrixNotificationService
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        // combine emits only once all three flows have each produced a value, and
        // distinctUntilChanged skips repeats, so diagnostics receive only changes.
        combine(
            service.verifiedMatrixIdentity,
            service.connectionReady,
            service.notificationBaselineReady
        ) { identity, connected, baseline ->
            matrixNotificationReadiness(identity, connected, baseline)
        }
            .distinctUntilChanged()
            .collect { readiness ->
                ChatNotificationDiagnostics.setMatrixReadiness(readiness)
            }
    }
}
