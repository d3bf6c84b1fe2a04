/*
 * Starts a registration by passing the given string to the auth repository as the email and
 * returning the repository's Result unchanged.
 */
package com.norravan.softphone.core.useCase.auth

import com.norravan.softphone.core.interfaces.UseCaseSuspendedWithParam
import com.norravan.softphone.core.repository.AuthRepository

class RegistrationUseCase(
    private val authRepository: AuthRepository
) : UseCaseSuspendedWithParam<String, Result<Boolean>> {
    override suspend fun invoke(param: String): Result<Boolean> {
        return authRepository.registration(
            email = param
        )
    }
}
