/*
 * Returns the flow from sipRepository.getAllSipAccounts() unchanged, behind the use-case interface
 * that is suspended and takes no argument.
 */
package com.norravan.softphone.core.useCase.sipAccount

import com.norravan.softphone.core.interfaces.UseCaseSuspended
import com.norravan.softphone.core.model.sipAccount.SipAccount
import com.norravan.softphone.core.repository.SipRepository
import kotlinx.coroutines.flow.Flow

class GetAllSipAccountsUseCase(private val sipRepository: SipRepository) :
    UseCaseSuspended<Flow<List<SipAccount>>> {
    /**
     * Lists arrive as the repository emits them, and nothing is filtered here.
     */
    override suspend operator fun invoke() =
        sipRepository.getAllSipAccounts()
}
