/*
 * Removes this device's registration by calling AppRepository.removeDevice and returning its
 * Result unchanged.
 */
package com.norravan.softphone.core.useCase.app

import com.norravan.softphone.core.interfaces.UseCaseSuspended
import com.norravan.softphone.core.repository.AppRepository

class RemoveDeviceUseCase(
    private val appRepository: AppRepository
) : UseCaseSuspended<Result<Unit>> {

    override suspend operator fun invoke(): Result<Unit> {
        return appRepository.removeDevice()
    }
}
