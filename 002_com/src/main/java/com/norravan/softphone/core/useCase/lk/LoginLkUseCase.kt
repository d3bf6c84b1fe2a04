/*
 * Suspend callable that passes a LoginRequest straight to LkRepository.login and returns its
 * LoginResponse; repository exceptions reach the caller uncaught.
 */
package com.norravan.softphone.core.useCase.lk

import com.norravan.softphone.core.model.lk.LoginRequest
import com.norravan.softphone.core.model.lk.LoginResponse
import com.norravan.softphone.core.repository.LkRepository

class LoginLkUseCase(
    private val repository: LkRepository,
) {
    suspend operator fun invoke(request: LoginRequest): LoginResponse = repository.login(request)
}
