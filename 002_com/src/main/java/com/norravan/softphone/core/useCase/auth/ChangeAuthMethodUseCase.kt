/*
 * Forwards the chosen authentication method straight to the auth repository and returns its Result
 * without change.
 */
package com.norravan.softphone.core.useCase.auth

import com.norravan.softphone.core.interfaces.UseCaseSuspendedWithParam
import com.norravan.softphone.core.model.auth.AuthMethods
import com.norravan.softphone.core.repository.AuthRepository

class ChangeAuthMethodUseCase(
    private val authRepository: AuthRepository
): UseCaseSuspendedWithParam<AuthMethods, Result<Unit>> {

    override suspend fun invoke(param: AuthMethods): Result<Unit> {
        // No checks happen here, so any rejection of the method comes back in the repository's
        // Result.
        return authRepository.changeAuthMethod(param)
    }
}
