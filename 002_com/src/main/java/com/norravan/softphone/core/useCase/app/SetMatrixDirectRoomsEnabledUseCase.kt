/*
 * Passes the Matrix direct rooms flag to AppRepository, and, like the room-creation setter, invoke
 * returns no Result.
 */
package com.norravan.softphone.core.useCase.app

import com.norravan.softphone.core.repository.AppRepository

class SetMatrixDirectRoomsEnabledUseCase(
    private val appRepository: AppRepository,
) {
    suspend operator fun invoke(enabled: Boolean) {
        appRepository.setMatrixDirectRoomsEnabled(enabled)
    }
}
