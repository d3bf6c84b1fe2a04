/*
 * Exposes CommonRepository.checkIsMcnPhone as a suspending use case: the string parameter goes
 * straight to the repository, and its Result<Boolean> comes back unchanged.
 */
package com.norravan.softphone.core.useCase

import com.norravan.softphone.core.interfaces.UseCaseSuspendedWithParam
import com.norravan.softphone.core.repository.CommonRepository

class CheckIsMcnPhoneUseCase(private val commonRepository: CommonRepository) : UseCaseSuspendedWithParam<String, Result<Boolean>> {
	override suspend operator fun invoke(param: String): Result<Boolean> {
		return commonRepository.checkIsMcnPhone(param)
	}
}
