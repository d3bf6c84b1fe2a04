/*
 * Fetches TOTP key data by delegating straight to the auth repository and returns its Result
 * unchanged.
 */
package com.norravan.softphone.core.useCase.auth

import com.norravan.softphone.core.interfaces.UseCaseSuspended
import com.norravan.softphone.core.repository.AuthRepository

class GetTotpKeyUseCase(
    private val authRepository: AuthRepository
) : UseCaseSuspended<Result<TotpKeyData>> {
    override suspend fun invoke(): Result<TotpKeyData> =
        authRepository.getTotpKey()
}
