/*
 * Passes a set of cookie strings to the auth repository as cookieSet and returns its Result
 * unchanged, with no filtering here.
 */
package com.norravan.softphone.core.useCase.auth

import com.norravan.softphone.core.interfaces.UseCaseSuspendedWithParam
import com.norravan.softphone.core.repository.AuthRepository

class SetCookieUseCase(
    private val authRepository: AuthRepository
) : UseCaseSuspendedWithParam<Set<String>, Result<Unit>> {
    override suspend fun invoke(param: Set<String>): Result<Unit> {
        return authRepository.setCookie(
            cookieSet = param
        )
    }
}
