/*
 * Passes the super-app enabled flag straight to the app repository and returns its Result
 * unchanged.
 */
package com.norravan.softphone.core.useCase.app

import com.norravan.softphone.core.repository.AppRepository

class SetSuperAppEnabledUseCase(private val appRepository: AppRepository) {

    suspend operator fun invoke(enabled: Boolean): Result<Unit> {
        return appRepository.setSuperAppEnabled(enabled)
    }
}
