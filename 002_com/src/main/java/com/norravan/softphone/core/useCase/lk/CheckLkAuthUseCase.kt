/*
 * Returns LkRepository.checkAuth's Boolean result unchanged, adding no caching or error handling.
 */
package com.norravan.softphone.core.useCase.lk

import com.norravan.softphone.core.repository.LkRepository

class CheckLkAuthUseCase(
    private val repository: LkRepository
) {
    suspend operator fun invoke(): Boolean {
        return repository.checkAuth()
    }
}
