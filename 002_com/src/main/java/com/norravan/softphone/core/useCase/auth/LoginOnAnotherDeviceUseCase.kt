/*
 * Asks the auth repository to log in on another device with the given string and returns its
 * Result<Boolean> without changes.
 */
package com.norravan.softphone.core.useCase.auth

import com.norravan.softphone.core.interfaces.UseCaseSuspendedWithParam
import com.norravan.softphone.core.repository.AuthRepository

class LoginOnAnotherDeviceUseCase(
    private val authRepository: AuthRepository
) : UseCaseSuspendedWithParam<String, Result<Boolean>> {
    override suspend fun invoke(param: String): Result<Boolean> =
        authRepository.loginOnAnotherDevice(param)
}
