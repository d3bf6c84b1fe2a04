/*
 * Passes an account id and its new enabled flag to the repository's updateEnabled call and returns
 * that Result unchanged.
 */
package com.norravan.softphone.core.useCase.sip.manual

import com.norravan.softphone.core.repository.ManualSipRepository

class UpdateManualSipAccountEnabledUseCase(
    private val manualSipRepository: ManualSipRepository
) {
    suspend operator fun invoke(id: Int, isEnabled: Boolean): Result<Unit> {
        return manualSipRepository.updateEnabled(id, isEnabled)
    }
}
