/*
 * Forwards each connection state to the service's onConnectionState, so the handler can be passed
 * as a suspending function value.
 */
package com.norravan.softphone.kmp.infrastructure

import com.norravan.softphone.core.model.matrix.MatrixConnectionState

internal class ConnectionStateHandler(
    private val service: MatrixNotificationService
) : suspend (MatrixConnectionState) -> Unit {
    override suspend fun invoke(state: MatrixConnectionState) {
        service.onConnectionState(state)
    }
}
