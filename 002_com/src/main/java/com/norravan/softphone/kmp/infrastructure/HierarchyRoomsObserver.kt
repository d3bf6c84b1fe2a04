/*
 * Acts only when the set of hierarchy room keys changes, because distinctUntilChanged drops
 * emissions with an equal key set.
 */
package com.norravan.softphone.kmp.infrastructure

import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.sync.withLock

internal class HierarchyRoomsObserver(
    private val service: MatrixNotificationService
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        service.controlStore.hierarchy.map { hierarchy -> hierarchy.rooms.keys }
            .distinctUntilChanged()
            .collect {
                // The mutex covers only the readiness check and notifyNewGroupRooms, and
                // releaseCatalogMessages runs after it is released.
                service.roomStateMutex.withLock {
                    if (service.connectionReady.value) {
                        service.notifyNewGroupRooms()
                    }
                }
                service.releaseCatalogMessages()
            }
    }
}
