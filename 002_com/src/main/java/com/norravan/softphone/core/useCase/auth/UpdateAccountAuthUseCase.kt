/*
 * Passes the string straight to the auth repository's updateAccountAuth and returns its
 * Result<Boolean> unchanged, suspending while that call runs.
 */
package com.norravan.softphone.core.useCase.auth

import com.norravan.softphone.core.interfaces.UseCaseSuspendedWithParam
import com.norravan.softphone.core.repository.AuthRepository

class UpdateAccountAuthUseCase(private val authRepository: AuthRepository) :
    UseCaseSuspendedWithParam<String, Result<Boolean>> {
    override suspend fun invoke(param: String) = authRepository.updateAccountAuth(param)

}
