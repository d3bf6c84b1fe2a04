/*
 * Switches the current SIP account by first clearing the current manual account, then setting the
 * given account through SipRepository, and returns that repository's Result.
 */
package com.norravan.softphone.core.useCase.sipAccount

import com.norravan.softphone.core.interfaces.UseCaseSuspendedWithParam
import com.norravan.softphone.core.model.sipAccount.SipAccount
import com.norravan.softphone.core.repository.ManualSipRepository
import com.norravan.softphone.core.repository.SipRepository

class SetCurrentSipAccountUseCase(
    private val sipRepository: SipRepository,
    private val manualSipRepository: ManualSipRepository,
) : UseCaseSuspendedWithParam<SipAccount, Result<Unit>> {
    override suspend fun invoke(param: SipAccount): Result<Unit> {
        // The manual account is cleared first; a failure there aborts the switch
        val clearResult = manualSipRepository.clearCurrent()
        clearResult.exceptionOrNull()?.let { return Result.failure(it) }
        // Reached only when clearing succeeded, and nothing restores the manual selection if this
        // call then fails.
        return sipRepository.setCurrentSipAccount(param)
    }
}
