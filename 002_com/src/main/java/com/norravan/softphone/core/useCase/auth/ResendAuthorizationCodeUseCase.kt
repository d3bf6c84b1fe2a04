/*
 * Takes no input and asks the auth repository to resend the code, returning its Result as it comes
 * back.
 */
package com.norravan.softphone.core.useCase.auth

import com.norravan.softphone.core.interfaces.UseCaseSuspended
import com.norravan.softphone.core.repository.AuthRepository

class ResendAuthorizationCodeUseCase(
    private val authRepository: AuthRepository
) : UseCaseSuspended<Result<Unit>> {
    override suspend fun invoke(): Result<Unit> {
        return authRepository.resendCode()
    }
}
