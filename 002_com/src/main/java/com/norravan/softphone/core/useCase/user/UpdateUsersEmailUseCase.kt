/*
 * Asks the common repository to update the user's email to the given string.
 */
package com.norravan.softphone.core.useCase.user

import com.norravan.softphone.core.interfaces.UseCaseSuspendedWithParam
import com.norravan.softphone.core.repository.CommonRepository

class UpdateUsersEmailUseCase(
    private val commonRepository: CommonRepository,
) : UseCaseSuspendedWithParam<String, Result<Unit>> {

    override suspend fun invoke(param: String): Result<Unit> {
        // There is no validation here; the repository's Result is returned as is.
        return commonRepository.updateUsersEmail(param)
    }
}
