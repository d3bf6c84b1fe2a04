/*
 * Hands the whole SIP account list to SipRepository.updateSipAccounts and returns its Result
 * unchanged.
 */
package com.norravan.softphone.core.useCase.sipAccount

import com.norravan.softphone.core.interfaces.UseCaseSuspendedWithParam
import com.norravan.softphone.core.model.sipAccount.SipAccount
import com.norravan.softphone.core.repository.SipRepository

class UpdateSipAccountsUseCase(
    private val sipRepository: SipRepository,
) : UseCaseSuspendedWithParam<List<SipAccount>, Result<Unit>> {
    override suspend fun invoke(param: List<SipAccount>): Result<Unit> {
        // No checks are added here, so an empty list is passed on as is.
        return sipRepository.updateSipAccounts(param)
    }
}
