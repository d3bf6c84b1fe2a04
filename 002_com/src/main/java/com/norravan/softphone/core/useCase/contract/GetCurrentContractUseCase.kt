/*
 * Exposes the current contract as a Flow of nullable Contract, taken straight from
 * CommonRepository.
 */
package com.norravan.softphone.core.useCase.contract

import com.norravan.softphone.core.interfaces.UseCaseSuspended
import com.norravan.softphone.core.model.contract.Contract
import com.norravan.softphone.core.repository.CommonRepository
import kotlinx.coroutines.flow.Flow

class GetCurrentContractUseCase(
    private val commonRepository: CommonRepository
) : UseCaseSuspended<Flow<Contract?>> {
    /**
     * Returns the repository's Flow unchanged, so callers collect it and must handle a null
     * emission.
     */
    override suspend fun invoke(): Flow<Contract?> {
        return commonRepository.getCurrentContract()
    }
}
