/*
 * Forwards each incoming Matrix message to the service's onIncomingMessage, so the handler can
 * serve as a suspending function value.
 */
package com.norravan.softphone.kmp.infrastructure

import com.norravan.softphone.core.model.matrix.MatrixMessage

internal class IncomingMessageHandler(
    private val service: MatrixNotificationService
) : suspend (MatrixMessage) -> Unit {
    override suspend fun invoke(message: MatrixMessage) {
        service.onIncomingMessage(message)
    }
}
