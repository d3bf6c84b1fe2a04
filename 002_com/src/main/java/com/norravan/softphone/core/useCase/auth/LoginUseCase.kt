/*
 * Passes the given string to the repository's authorization call and returns its result unchanged,
 * a pair of AuthMethods and a Boolean flag.
 */
package com.norravan.softphone.core.useCase.auth

import com.norravan.softphone.core.interfaces.UseCaseSuspendedWithParam
import com.norravan.softphone.core.model.auth.AuthMethods
import com.norravan.softphone.core.repository.AuthRepository

class LoginUseCase(
    private val authRepository: AuthRepository
) : UseCaseSuspendedWithParam<String, Result<Pair<AuthMethods, Boolean>>> {

    override suspend fun invoke(param: String): Result<Pair<AuthMethods, Boolean>> =
        authRepository.authorization(param)
}
