/*
 * Hands callers the repository's user-contragent flow unchanged. Invoking it does not collect the
 * flow, so every emission, including null, goes to whoever collects it.
 */
package com.norravan.softphone.core.useCase.userContragent

import com.norravan.softphone.core.interfaces.UseCaseSuspended
import com.norravan.softphone.core.model.userContragent.UserContragent
import com.norravan.softphone.core.repository.CommonRepository
import kotlinx.coroutines.flow.Flow

class GetUserContragentUseCase(
    private val commonRepository: CommonRepository
) : UseCaseSuspended<Flow<UserContragent?>> {
    override suspend operator fun invoke(): Flow<UserContragent?> {
        return commonRepository.getUserContragentData()
    }
}
