package com.norravan.softphone.core.useCase.account

import com.norravan.softphone.core.interfaces.UseCaseSuspended
import com.norravan.softphone.core.model.account.AccountInfo
import com.norravan.softphone.core.repository.CommonRepository

class GetDefaultAccountUseCase(private val commonRepository: CommonRepository) : UseCaseSuspended<AccountInfo?> {
	/**
	 * Callers must handle null, and any exception from the repository is not caught here.
	 */
	override suspend operator fun invoke(): AccountInfo? {
		return commonRepository.getDefaultAccount()
	}
}
