/*
 * Passes each incoming message unchanged to the service's onIncomingMessage handler, suspending
 * while it runs.
 */
package com.norravan.softphone.kmp.infrastructure

import com.norravan.softphone.core.model.matrix.MatrixMessage

internal suspend fun MatrixNotificationService.onIncomingMessageCallback(message: MatrixMessage) {
    onIncomingMessage(message)
}
