/*
 * Merges the SIP repository's accounts for the current account with the enabled manual accounts
 * into one list that updates as either source changes.
 */
package com.norravan.softphone.core.useCase.sipAccount

import com.norravan.softphone.core.interfaces.UseCaseSuspended
import com.norravan.softphone.core.model.sipAccount.SipAccount
import com.norravan.softphone.core.repository.ManualSipRepository
import com.norravan.softphone.core.repository.SipRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

class GetSipAccountsForCurrentAccountUseCase(
    private val sipRepository: SipRepository,
    private val manualSipRepository: ManualSipRepository
) : UseCaseSuspended<Flow<List<SipAccount>>> {
    override suspend operator fun invoke() =
        combine(
            sipRepository.getSipAccountsForCurrentAccount(),
            manualSipRepository.getAll()
        ) { apiAccounts, manualAccounts ->
            apiAccounts + manualAccounts.filter { it.isEnabled }
        }
}
