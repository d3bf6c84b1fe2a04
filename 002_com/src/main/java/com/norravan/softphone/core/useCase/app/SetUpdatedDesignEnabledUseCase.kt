/*
 * Forwards the updated-design toggle to the app repository, and callers get the repository's
 * Result directly.
 */
package com.norravan.softphone.core.useCase.app

import com.norravan.softphone.core.repository.AppRepository

class SetUpdatedDesignEnabledUseCase(
    private val appRepository: AppRepository,
) {
    suspend operator fun invoke(enabled: Boolean): Result<Unit> {
        return appRepository.setUpdatedDesignEnabled(enabled)
    }
}
