/*
 * Passes the TOTP secret and token from the param to the auth repository and returns its Result as
 * is.
 */
package com.norravan.softphone.core.useCase.auth

import com.norravan.softphone.core.interfaces.UseCaseSuspendedWithParam
import com.norravan.softphone.core.model.auth.ActivateTotpParam
import com.norravan.softphone.core.repository.AuthRepository

class ActivateTotpUseCase(
    private val authRepository: AuthRepository
): UseCaseSuspendedWithParam<ActivateTotpParam, Result<Unit>> {

    override suspend fun invoke(param: ActivateTotpParam): Result<Unit> {
        // Named arguments keep the secret and token from being swapped when the repository's
        // parameter order differs.
        return authRepository.activateTotp(secret = param.secret, token = param.token)
    }
}
