package com.norravan.softphone.core.useCase.account

import com.norravan.softphone.core.interfaces.UseCaseSuspended
import com.norravan.softphone.core.model.account.AccountInfo
import com.norravan.softphone.core.repository.CommonRepository

class GetCurrentAccountUseCase(private val commonRepository: CommonRepository) : UseCaseSuspended<AccountInfo?> {
	/**
	 * There is no Result wrapper here, so callers must handle null and any exception reaches them.
	 */
	override suspend operator fun invoke(): AccountInfo? {
		return commonRepository.getCurrentAccount()
	}
}
