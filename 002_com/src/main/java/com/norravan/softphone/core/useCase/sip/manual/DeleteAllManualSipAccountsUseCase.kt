/*
 * Delegates to the repository's deleteAll call and returns its Result as is; nothing else runs.
 */
package com.norravan.softphone.core.useCase.sip.manual

import com.norravan.softphone.core.repository.ManualSipRepository

class DeleteAllManualSipAccountsUseCase(
    private val manualSipRepository: ManualSipRepository
) {
    suspend operator fun invoke(): Result<Unit> {
        return manualSipRepository.deleteAll()
    }
}
