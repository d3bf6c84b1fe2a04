/*
 * Stops the backoffice notification service when invoked; any exception from stop propagates to
 * the caller.
 */
package com.norravan.softphone.kmp

import com.norravan.softphone.kmp.infrastructure.BackofficeNotificationService

class StopBackofficeNotificationService(
    private val backofficeNotificationService: BackofficeNotificationService,
) {
    suspend operator fun invoke() {
        backofficeNotificationService.stop()
    }
}
