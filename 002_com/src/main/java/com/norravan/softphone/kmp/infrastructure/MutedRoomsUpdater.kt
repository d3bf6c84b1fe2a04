/*
 * Replaces the service's whole muted room set with each set it receives.
 */
package com.norravan.softphone.kmp.infrastructure

internal class MutedRoomsUpdater(
    private val service: MatrixNotificationService
) : suspend (Set<String>) -> Unit {
    override suspend fun invoke(value: Set<String>) {
        service.mutedRooms.value = value
    }
}
