/*
 * Asks the common repository to change the user's phone to the given string.
 */
package com.norravan.softphone.core.useCase.user

import com.norravan.softphone.core.interfaces.UseCaseSuspendedWithParam
import com.norravan.softphone.core.repository.CommonRepository

class UpdateUsersPhoneUseCase(
    private val commonRepository: CommonRepository,
) : UseCaseSuspendedWithParam<String, Result<Boolean>> {

    override suspend fun invoke(param: String): Result<Boolean> {
        // The string goes through unvalidated, and the repository's Result comes back as is.
        return commonRepository.updateUsersPhone(param)
    }
}
