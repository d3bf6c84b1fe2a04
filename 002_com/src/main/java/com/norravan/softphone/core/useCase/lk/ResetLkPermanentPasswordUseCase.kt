/*
 * Suspend callable with no arguments that returns the Boolean result of
 * LkRepository.resetPermanentPassword unchanged.
 */
package com.norravan.softphone.core.useCase.lk

import com.norravan.softphone.core.repository.LkRepository

class ResetLkPermanentPasswordUseCase(
    private val repository: LkRepository,
) {
    suspend operator fun invoke(): Boolean = repository.resetPermanentPassword()
}
