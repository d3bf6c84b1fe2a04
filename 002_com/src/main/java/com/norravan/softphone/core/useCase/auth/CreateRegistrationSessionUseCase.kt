/*
 * Starts a registration session through the auth repository; it takes no input and returns the
 * repository's Result as is.
 */
package com.norravan.softphone.core.useCase.auth

import com.norravan.softphone.core.interfaces.UseCaseSuspended
import com.norravan.softphone.core.repository.AuthRepository

class CreateRegistrationSessionUseCase(
    private val authRepository: AuthRepository
): UseCaseSuspended<Result<Unit>> {

    override suspend fun invoke(): Result<Unit> {
        return authRepository.createRegistrationSession()
    }
}
