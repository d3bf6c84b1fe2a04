/*
 * Reads account info through CommonRepository.getAccountInfo. A successful Result may still hold
 * null, so callers must tell a missing AccountInfo apart from a failed call.
 */
package com.norravan.softphone.core.useCase.account

import com.norravan.softphone.core.interfaces.UseCaseSuspended
import com.norravan.softphone.core.model.account.AccountInfo
import com.norravan.softphone.core.repository.CommonRepository

class GetAccountInfoUseCase(private val commonRepository: CommonRepository) : UseCaseSuspended<Result<AccountInfo?>> {

	override suspend operator fun invoke(): Result<AccountInfo?> = commonRepository.getAccountInfo()
}
