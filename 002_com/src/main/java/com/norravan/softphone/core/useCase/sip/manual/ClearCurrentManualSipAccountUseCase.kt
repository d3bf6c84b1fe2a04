/*
 * Clears the current manual SIP account through the repository and returns its Result without
 * handling failures.
 */
package com.norravan.softphone.core.useCase.sip.manual

import com.norravan.softphone.core.repository.ManualSipRepository

class ClearCurrentManualSipAccountUseCase(
    private val manualSipRepository: ManualSipRepository
) {
    suspend operator fun invoke(): Result<Unit> {
        return manualSipRepository.clearCurrent()
    }
}
