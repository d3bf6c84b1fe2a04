/*
 * Confirms a user's phone by passing a phone and code to the common repository.
 */
package com.norravan.softphone.core.useCase.user

import com.norravan.softphone.core.interfaces.UseCaseSuspendedWithParam
import com.norravan.softphone.core.model.user.ConfirmUsersPhoneAfterUpdateParam
import com.norravan.softphone.core.repository.CommonRepository

class ConfirmUsersPhoneAfterUpdateUseCase(
    private val commonRepository: CommonRepository,
) : UseCaseSuspendedWithParam<ConfirmUsersPhoneAfterUpdateParam, Result<Boolean>> {

    override suspend fun invoke(param: ConfirmUsersPhoneAfterUpdateParam): Result<Boolean> {
        // Unpacks phone and code from the param; the repository's Result, success or failure, goes
        // back to the caller unchanged.
        return commonRepository.confirmUsersPhoneAfterUpdate(param.phone, param.code)
    }
}
