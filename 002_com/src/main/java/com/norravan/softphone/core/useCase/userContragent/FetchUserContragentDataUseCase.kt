/*
 * Asks the repository to fetch the user-contragent data and save it, and passes back its Result
 * unchanged, so any failure reaches the caller as is.
 */
package com.norravan.softphone.core.useCase.userContragent

import com.norravan.softphone.core.interfaces.UseCaseSuspended
import com.norravan.softphone.core.repository.CommonRepository

class FetchUserContragentDataUseCase(
    private val commonRepository: CommonRepository
) : UseCaseSuspended<Result<Unit>> {
    override suspend operator fun invoke(): Result<Unit> {
        return commonRepository.fetchAndSaveUserContragentData()
    }
}
