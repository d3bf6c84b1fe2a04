/*
 * Triggers CommonRepository.fetchAccountInfo and returns its Result<Unit>, which carries no
 * account data, only success or failure.
 */
package com.norravan.softphone.core.useCase.account

import com.norravan.softphone.core.interfaces.UseCaseSuspended
import com.norravan.softphone.core.repository.CommonRepository

class FetchAccountInfoUseCase(private val commonRepository: CommonRepository) : UseCaseSuspended<Result<Unit>> {

	override suspend operator fun invoke(): Result<Unit> = commonRepository.fetchAccountInfo()
}
