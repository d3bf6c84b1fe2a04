/*
 * Forwards to the auth repository's setOrgType, called with no arguments, and hands back its
 * Result untouched.
 */
package com.norravan.softphone.core.useCase.auth

import com.norravan.softphone.core.interfaces.UseCaseSuspended
import com.norravan.softphone.core.repository.AuthRepository
import kotlin.Result

class SetOrgTypeToPhysicalUseCase (
    private val authRepository: AuthRepository
) : UseCaseSuspended<Result<Unit>> {
    override suspend fun invoke(): Result<Unit> = authRepository.setOrgType()
}
