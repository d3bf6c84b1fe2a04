/*
 * Makes a manual SIP account current: it first clears the current SIP accounts through
 * SipRepository, then calls setCurrent on the manual repository.
 */
package com.norravan.softphone.core.useCase.sip.manual

import com.norravan.softphone.core.repository.ManualSipRepository
import com.norravan.softphone.core.repository.SipRepository

class SetCurrentManualSipAccountUseCase(
    private val manualSipRepository: ManualSipRepository,
    private val sipRepository: SipRepository
) {
    suspend operator fun invoke(id: Int): Result<Unit> {
        val clearResult = sipRepository.clearCurrentSipAccountsForCurrentAccount()
        // If the clear fails, its exception is returned and setCurrent is never called.
        clearResult.exceptionOrNull()?.let { return Result.failure(it) }
        return manualSipRepository.setCurrent(id)
    }
}
