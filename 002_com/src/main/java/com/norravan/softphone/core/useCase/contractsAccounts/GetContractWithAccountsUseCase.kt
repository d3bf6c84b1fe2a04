package com.norravan.softphone.core.useCase.contractsAccounts

import com.norravan.softphone.core.interfaces.UseCaseSuspended
import com.norravan.softphone.core.model.contract.ContractWithAccount
import com.norravan.softphone.core.repository.CommonRepository

class GetContractWithAccountsUseCase(
    private val commonRepository: CommonRepository,
) : UseCaseSuspended<List<ContractWithAccount>> {

    override suspend fun invoke(): List<ContractWithAccount> {
        // Returns the repository list unchanged, with no filtering, sorting or special handling
        // when it is empty.
        return commonRepository.getContractsWithAccounts()
    }

}
