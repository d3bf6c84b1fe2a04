/*
 * Logs in again using the login and password read back from the auth repository, and stops early
 * if either one is unavailable.
 */
package com.norravan.softphone.core.useCase.auth

import com.norravan.softphone.core.interfaces.UseCaseSuspended
import com.norravan.softphone.core.model.auth.FullLoginResults
import com.norravan.softphone.core.repository.AuthRepository

class LoginWithBiometricUseCase(
    private val authRepository: AuthRepository
) : UseCaseSuspended<Result<FullLoginResults>> {
    override suspend operator fun invoke(): Result<FullLoginResults> {
        val userName = authRepository.getLogin().getOrNull()
        val password = authRepository.getPass().getOrNull()

        // getOrNull turns a failed read into null, so a missing or failed value returns failure
        // "failed" and skips fullAuthorization.
        if (userName == null || password == null) {
            return Result.failure(Exception("failed"))
        }
        return authRepository.fullAuthorization(userName, password)
    }
}
