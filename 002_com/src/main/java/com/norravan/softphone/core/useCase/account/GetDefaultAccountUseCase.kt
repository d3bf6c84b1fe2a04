/*
 * Returns the Flow from CommonRepository.getDefaultAccount unchanged. Values arrive only when it
 * is collected, and each emitted Account may be null, which collectors must handle.
 */
package com.norravan.softphone.core.useCase.account

import com.norravan.softphone.core.interfaces.UseCaseSuspended
import com.norravan.softphone.core.repository.CommonRepository
import kotlinx.coroutines.flow.Flow
import com.norravan.softphone.core.model.account.Account

class GetDefaultAccountUseCase(private val commonRepository: CommonRepository) : UseCaseSuspended<Flow<Account?>> {
	override suspend operator fun invoke(): Flow<Account?> {
		return commonRepository.getDefaultAccount()
	}
}
