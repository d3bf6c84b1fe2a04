/*
 * Stores credentials from one parameter through the auth repository: first the password, then the
 * login.
 */
package com.norravan.softphone.core.useCase.auth

import com.norravan.softphone.core.interfaces.UseCaseSuspendedWithParam
import com.norravan.softphone.core.model.auth.LoginDataParam
import com.norravan.softphone.core.repository.AuthRepository

class SaveAndEncryptedLoginAndPassUseCase(
    private val authRepository: AuthRepository
) : UseCaseSuspendedWithParam<LoginDataParam, Unit> {
    override suspend fun invoke(param: LoginDataParam) {
        // If setPass throws, the exception propagates and setLogin is never reached, so the login
        // is not set.
        authRepository.setPass(param.pass)
        authRepository.setLogin(param.login)
    }
}
