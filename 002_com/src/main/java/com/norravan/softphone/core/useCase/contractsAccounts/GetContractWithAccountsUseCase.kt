/*
 * Provides contracts paired with their accounts as a Flow of lists, passing CommonRepository's
 * stream through with no filtering or mapping.
 */
package com.norravan.softphone.core.useCase.contractsAccounts

import com.norravan.softphone.core.interfaces.UseCaseSuspended
import com.norravan.softphone.core.model.contractAccounts.ContractAccounts
import kotlinx.coroutines.flow.Flow
import com.norravan.softphone.core.repository.CommonRepository

class GetContractWithAccountsUseCase(
    private val commonRepository: CommonRepository,
) : UseCaseSuspended<Flow<List<ContractAccounts>>> {

    /**
     * Each emitted list comes straight from the repository, so an empty list reaches callers
     * unchanged.
     */
    override suspend fun invoke(): Flow<List<ContractAccounts>> {
        return commonRepository.getContractsWithAccounts()
    }

}
