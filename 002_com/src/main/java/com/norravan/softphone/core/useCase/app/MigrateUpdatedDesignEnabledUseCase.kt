/*
 * Runs the repository's migrateUpdatedDesignEnabled step and returns its Result to the caller
 * unchanged.
 */
package com.norravan.softphone.core.useCase.app

import com.norravan.softphone.core.repository.AppRepository

class MigrateUpdatedDesignEnabledUseCase(
    private val appRepository: AppRepository
) {
    suspend operator fun invoke(): Result<Unit> = appRepository.migrateUpdatedDesignEnabled()
}
