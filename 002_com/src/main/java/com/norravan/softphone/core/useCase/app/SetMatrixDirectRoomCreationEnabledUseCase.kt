/*
 * Passes the Matrix direct room creation flag to AppRepository, and invoke gives the caller no
 * Result to check.
 */
package com.norravan.softphone.core.useCase.app

import com.norravan.softphone.core.repository.AppRepository

class SetMatrixDirectRoomCreationEnabledUseCase(
    private val appRepository: AppRepository,
) {
    suspend operator fun invoke(enabled: Boolean) {
        appRepository.setMatrixDirectRoomCreationEnabled(enabled)
    }
}
