/*
 * Passes the full push diagnostics flag to AppRepository and returns the repository's Result
 * directly, so its failures reach callers unchanged.
 */
package com.norravan.softphone.core.useCase.app

import com.norravan.softphone.core.repository.AppRepository

class SetPushDiagnosticsFullEnabledUseCase(
    private val appRepository: AppRepository,
) {
    suspend operator fun invoke(enabled: Boolean): Result<Unit> {
        return appRepository.setPushDiagnosticsFullEnabled(enabled)
    }
}
