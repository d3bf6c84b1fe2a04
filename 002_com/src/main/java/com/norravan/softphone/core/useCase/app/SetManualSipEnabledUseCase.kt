/*
 * Passes the manual SIP flag to AppRepository and returns the repository's Result without wrapping
 * it.
 */
package com.norravan.softphone.core.useCase.app

import com.norravan.softphone.core.repository.AppRepository

class SetManualSipEnabledUseCase(
    private val appRepository: AppRepository,
) {
    suspend operator fun invoke(enabled: Boolean): Result<Unit> {
        return appRepository.setManualSipEnabled(enabled)
    }
}
