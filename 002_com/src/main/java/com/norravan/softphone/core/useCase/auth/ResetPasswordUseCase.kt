/*
 * Asks the auth repository for a password reset unless the given string is a test account. The
 * string is only checked here, because resetPassword takes no argument.
 */
package com.norravan.softphone.core.useCase.auth

import com.norravan.softphone.core.interfaces.UseCaseSuspendedWithParam
import com.norravan.softphone.core.model.auth.TestAccounts
import com.norravan.softphone.core.repository.AuthRepository

class ResetPasswordUseCase(
    private val authRepository: AuthRepository
) : UseCaseSuspendedWithParam<String, Result<Unit>> {
    override suspend fun invoke(param: String): Result<Unit> {
        // For a test account, the result is a failure holding an IllegalStateException, and the
        // repository is never called.
        if (TestAccounts.isTestAccount(param)) {
            return Result.failure(IllegalStateException("Las cuentas de prueba no restablecen la contraseña"))
        }
        return authRepository.resetPassword()
    }
}
