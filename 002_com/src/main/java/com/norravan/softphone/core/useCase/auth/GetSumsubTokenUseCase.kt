/*
 * Passes the string parameter straight to the repository's Sumsub token request and returns that
 * Result unchanged, with no validation or mapping.
 */
package com.norravan.softphone.core.useCase.auth

import com.norravan.softphone.core.interfaces.UseCaseSuspendedWithParam
import com.norravan.softphone.core.repository.AuthRepository

class GetSumsubTokenUseCase(private val authRepository: AuthRepository) : UseCaseSuspendedWithParam<String, Result<String>> {
    override suspend fun invoke(param: String): Result<String> = authRepository.getSumsubToken(param)
}
