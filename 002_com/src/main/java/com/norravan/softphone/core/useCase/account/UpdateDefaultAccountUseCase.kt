/*
 * Sets the default account by unpacking UpdateDefaultAccountParam into its account, contract and
 * user ids and passing them to CommonRepository.updateDefaultAccount, returning its Result<Unit>
 * unchanged.
 */
package com.norravan.softphone.core.useCase.account

import com.norravan.softphone.core.interfaces.UseCaseSuspendedWithParam
import com.norravan.softphone.core.model.account.UpdateDefaultAccountParam
import com.norravan.softphone.core.repository.CommonRepository

class UpdateDefaultAccountUseCase(private val commonRepository: CommonRepository) : UseCaseSuspendedWithParam<UpdateDefaultAccountParam, Result<Unit>> {
	override suspend operator fun invoke(param: UpdateDefaultAccountParam): Result<Unit> {
		val accountId = param.accountId
		val contractId = param.contractId
		val userId = param.userId
		// Named arguments keep the three ids from being swapped should the repository's parameter
		// order ever differ.
		return commonRepository.updateDefaultAccount(accountId = accountId, contractId = contractId, userId = userId)
	}
}
