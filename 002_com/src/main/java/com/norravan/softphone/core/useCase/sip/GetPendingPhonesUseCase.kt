/*
 * Passes the repository's Result straight through, so a failure reaches the caller unchanged and a
 * success yields a flow of pending phone string sets.
 */
package com.norravan.softphone.core.useCase.sip

import com.norravan.softphone.core.interfaces.UseCaseSuspended
import com.norravan.softphone.core.repository.SipRepository
import kotlinx.coroutines.flow.Flow

class GetPendingPhonesUseCase(
    private val sipRepository: SipRepository,
) : UseCaseSuspended<Result<Flow<Set<String>>>> {
    override suspend fun invoke(): Result<Flow<Set<String>>> {
        return sipRepository.getPendingPhones()
    }
}
