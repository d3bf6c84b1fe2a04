/*
 * Stores the user's answer to the beta warning by forwarding the flag unchanged to the app
 * repository and returning its Result.
 */
package com.norravan.softphone.core.useCase.app

import com.norravan.softphone.core.interfaces.UseCaseSuspendedWithParam
import com.norravan.softphone.core.repository.AppRepository

class SetBetaWaningAcceptUseCase(private val appRepository: AppRepository) :
    UseCaseSuspendedWithParam<Boolean, Result<Unit>> {
    override suspend fun invoke(param: Boolean) = appRepository.setBetaWarningAccept(param)
}
