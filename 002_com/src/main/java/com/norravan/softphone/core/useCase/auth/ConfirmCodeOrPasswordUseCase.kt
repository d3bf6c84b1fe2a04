/*
 * Confirms an authorization by sending an entered code or password, along with the method it
 * belongs to, to the auth repository and returning its ConfirmAuthorizationResult.
 */
package com.norravan.softphone.core.useCase.auth

import com.norravan.softphone.core.interfaces.UseCaseSuspendedWithParam
import com.norravan.softphone.core.model.auth.AuthMethods
import com.norravan.softphone.core.model.auth.ConfirmAuthorizationResult
import com.norravan.softphone.core.repository.AuthRepository

class ConfirmCodeOrPasswordUseCase(
    private val authRepository: AuthRepository
): UseCaseSuspendedWithParam<Pair<AuthMethods, String>, Result<ConfirmAuthorizationResult>> {

    override suspend fun invoke(param: Pair<AuthMethods, String>): Result<ConfirmAuthorizationResult> {
        // The pair must hold the method first and the entered value second, since each is read
        // from that position.
        return authRepository.confirmAuthorization(value = param.second, authMethods = param.first)
    }
}
