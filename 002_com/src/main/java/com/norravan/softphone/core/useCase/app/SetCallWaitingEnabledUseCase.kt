/*
 * Saves the call waiting setting by passing the enabled flag straight to the app repository.
 */
package com.norravan.softphone.core.useCase.app

import com.norravan.softphone.core.repository.AppRepository

class SetCallWaitingEnabledUseCase(
    private val appRepository: AppRepository,
) {
    suspend operator fun invoke(enabled: Boolean) = appRepository.setCallWaitingEnabled(enabled)
}
