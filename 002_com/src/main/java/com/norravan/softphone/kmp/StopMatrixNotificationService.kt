/*
 * Invoking calls suspending stop on the Matrix notification service; its exceptions are not
 * caught.
 */
package com.norravan.softphone.kmp

import com.norravan.softphone.kmp.infrastructure.MatrixNotificationService

class StopMatrixNotificationService(
    private val matrixNotificationService: MatrixNotificationService,
) {
    suspend operator fun invoke() {
        matrixNotificationService.stop()
    }
}
