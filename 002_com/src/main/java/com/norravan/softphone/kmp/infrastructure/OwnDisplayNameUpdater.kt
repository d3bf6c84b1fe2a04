/*
 * Stores each received display name, including null, as the service's own display name.
 */
package com.norravan.softphone.kmp.infrastructure

internal class OwnDisplayNameUpdater(
    private val service: MatrixNotificationService
) : suspend (String?) -> Unit {
    override suspend fun invoke(value: String?) {
        service.ownDisplayName.value = value
    }
}
