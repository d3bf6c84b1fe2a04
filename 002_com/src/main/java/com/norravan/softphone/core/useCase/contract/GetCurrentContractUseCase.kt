package com.norravan.softphone.core.useCase.contract

import com.norravan.softphone.core.interfaces.UseCaseSuspended
import com.norravan.softphone.core.model.contract.Contract
import com.norravan.softphone.core.repository.CommonRepository

class GetCurrentContractUseCase(
    private val commonRepository: CommonRepository
) : UseCaseSuspended<Contract?> {
    override suspend fun invoke(): Contract? {
        // Null means the repository has no current contract, so callers must handle it.
        return commonRepository.getCurrentContract()
    }
}
