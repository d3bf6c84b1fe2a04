/*
 * Confirms a registration by passing the integer parameter to the auth repository as the code and
 * returning the repository's Result unchanged.
 */
package com.norravan.softphone.core.useCase.auth

import com.norravan.softphone.core.interfaces.UseCaseSuspendedWithParam
import com.norravan.softphone.core.repository.AuthRepository

class RegistrationConfirmUseCase(
    private val authRepository: AuthRepository
) : UseCaseSuspendedWithParam<Int, Result<Boolean>> {
    override suspend fun invoke(param: Int): Result<Boolean> {
        return authRepository.registrationConfirm(
            code = param
        )
    }
}
