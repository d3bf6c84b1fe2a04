/*
 * Exposes the repository's stored cookie set as a suspending use case and returns its Result
 * unchanged.
 */
package com.norravan.softphone.core.useCase.auth

import com.norravan.softphone.core.interfaces.UseCaseSuspended
import com.norravan.softphone.core.repository.AuthRepository

class GetCookieUseCase(private val authRepository: AuthRepository) : UseCaseSuspended<Result<Set<String>>> {
    override suspend fun invoke(): Result<Set<String>> = authRepository.getCookie()
}
