/*
 * Calls releaseCatalogMessages on each emission of the service's direct room ids, without looking
 * at the emitted ids themselves.
 */
package com.norravan.softphone.kmp.infrastructure

internal class DirectRoomsObserver(
    private val service: MatrixNotificationService
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        service.directRoomIds.collect {
            service.releaseCatalogMessages()
        }
    }
}
