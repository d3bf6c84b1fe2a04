/*
 * Passes the string straight to the auth repository's setPermanentPassword and returns its Result;
 * nothing here checks the string first.
 */
package com.norravan.softphone.core.useCase.auth

import com.norravan.softphone.core.interfaces.UseCaseSuspendedWithParam
import com.norravan.softphone.core.repository.AuthRepository
import kotlin.Result

class SetPermanentPasswordUseCase(
    private val authRepository: AuthRepository
) : UseCaseSuspendedWithParam<String, Result<Unit>> {
    override suspend fun invoke(param: String): Result<Unit> {
        return authRepository.setPermanentPassword(param)
    }
}
