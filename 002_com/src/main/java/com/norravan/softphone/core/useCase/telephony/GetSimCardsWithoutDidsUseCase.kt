/*
 * Loads SIM cards from the telephony repository and returns only those with a non-null did, in
 * their original order; a failed load passes through unchanged.
 */
package com.norravan.softphone.core.useCase.telephony

import com.norravan.softphone.core.interfaces.UseCaseSuspended
import com.norravan.softphone.core.model.simCard.SimCard
import com.norravan.softphone.core.repository.TelephonyRepository

class GetSimCardsWithoutDidsUseCase(
    private val telephonyRepository: TelephonyRepository
) : UseCaseSuspended<Result<List<SimCard>>> {
    override suspend fun invoke(): Result<List<SimCard>> {
        val result = telephonyRepository.getSimCards()
        return if (result.isSuccess) {
            // Keeps only the SIM cards that have a DID assigned
            val filtered = result.getOrThrow().filter { it.did != null }
            Result.success(filtered)
        } else {
            // A failure needs no conversion because the repository's Result already has the return
            // type, so its exception reaches the caller as is.
            result
        }
    }
}
