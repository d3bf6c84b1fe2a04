/*
 * Gets a Flow of AuthInfo from the auth repository; the suspend call only returns the flow, and
 * values reach a caller when it collects it.
 */
package com.norravan.softphone.core.useCase.auth

import com.norravan.softphone.core.interfaces.UseCaseSuspended
import com.norravan.softphone.core.model.auth.AuthInfo
import com.norravan.softphone.core.repository.AuthRepository
import kotlinx.coroutines.flow.Flow

class GetAuthInfoUseCase(
    private val authRepository: AuthRepository
): UseCaseSuspended<Flow<AuthInfo>> {

    override suspend fun invoke(): Flow<AuthInfo> {
        return authRepository.getAuthInfo()
    }
}
