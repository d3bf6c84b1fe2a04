package com.norravan.softphone.core.useCase.auth

import com.norravan.softphone.core.interfaces.UseCaseSuspended
import com.norravan.softphone.core.model.auth.AuthInfo
import com.norravan.softphone.core.repository.AuthRepository

class GetAuthInfoUseCase(
    private val authRepository: AuthRepository
): UseCaseSuspended<AuthInfo> {

    /**
     * Unlike the other auth use cases here, this returns AuthInfo directly, not wrapped in a
     * Result.
     */
    override suspend fun invoke(): AuthInfo {
        return authRepository.getAuthInfo()
    }
}
