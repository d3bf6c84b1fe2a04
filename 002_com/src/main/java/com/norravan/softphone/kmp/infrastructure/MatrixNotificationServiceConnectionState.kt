/*
 * Hands each connection state change straight to the service's onConnectionState handler,
 * suspending until it returns.
 */
package com.norravan.softphone.kmp.infrastructure

import com.norravan.softphone.core.model.matrix.MatrixConnectionState

internal suspend fun MatrixNotificationService.onConnectionStateChanged(state: MatrixConnectionState) {
    onConnectionState(state)
}
