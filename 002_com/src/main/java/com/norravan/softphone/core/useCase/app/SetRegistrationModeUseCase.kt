/*
 * Sets the SIP registration mode through AppRepository behind the generic one-parameter suspend
 * use-case interface.
 */
package com.norravan.softphone.core.useCase.app

import com.norravan.softphone.core.interfaces.UseCaseSuspendedWithParam
import com.norravan.softphone.core.model.sip.RegistrationModes
import com.norravan.softphone.core.repository.AppRepository

class SetRegistrationModeUseCase(
    private val appRepository: AppRepository,
) : UseCaseSuspendedWithParam<RegistrationModes, Result<Unit>> {
    /**
     * Forwards the mode without checking it and returns the repository's Result as is.
     */
    override suspend operator fun invoke(param: RegistrationModes): Result<Unit> {
        return appRepository.setRegistrationMode(param)
    }
}
