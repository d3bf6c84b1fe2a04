/*
 * Runs CommonRepository.fetchAndSaveAllCommonData as a suspending use case and hands back its
 * Result<Unit> unchanged, so the repository alone decides success or failure.
 */
package com.norravan.softphone.core.useCase

import com.norravan.softphone.core.interfaces.UseCaseSuspended
import com.norravan.softphone.core.repository.CommonRepository

class FetchAllCommonDataUseCase(private val commonRepository: CommonRepository) : UseCaseSuspended<Result<Unit>> {
	override suspend operator fun invoke(): Result<Unit> {
		return commonRepository.fetchAndSaveAllCommonData()
	}
}
