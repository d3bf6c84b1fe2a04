/*
 * Asks the SIP repository to fetch and save the SIP accounts for one user and account pair, and
 * reports only success or failure.
 */
package com.norravan.softphone.core.useCase.sipAccount

import com.norravan.softphone.core.interfaces.UseCaseSuspendedWithParam
import com.norravan.softphone.core.model.sipAccount.FetchSipAccountsByUserAndAccountParam
import com.norravan.softphone.core.repository.SipRepository

class FetchSipAccountsByUserAndAccountUseCase(private val sipRepository: SipRepository) :
    UseCaseSuspendedWithParam<FetchSipAccountsByUserAndAccountParam, Result<Unit>> {
    /**
     * The Result<Unit> holds no accounts. The parameter is unpacked into userId, then accountId.
     */
    override suspend operator fun invoke(param: FetchSipAccountsByUserAndAccountParam) =
        sipRepository.fetchAndSaveSipAccounts(param.userId, param.accountId)
}
