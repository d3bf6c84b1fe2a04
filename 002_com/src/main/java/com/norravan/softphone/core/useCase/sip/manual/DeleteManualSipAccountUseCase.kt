/*
 * Delegates the deletion of one manual SIP account, chosen by its integer id, to the repository
 * and returns its Result.
 */
package com.norravan.softphone.core.useCase.sip.manual

import com.norravan.softphone.core.repository.ManualSipRepository

class DeleteManualSipAccountUseCase(
    private val manualSipRepository: ManualSipRepository
) {
    suspend operator fun invoke(id: Int): Result<Unit> {
        return manualSipRepository.delete(id)
    }
}
