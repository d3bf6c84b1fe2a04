/*
 * Fetches the list of DIDs together with their forwards from the telephony repository, taking no
 * input and returning its Result as is.
 */
package com.norravan.softphone.core.useCase.telephony

import com.norravan.softphone.core.interfaces.UseCaseSuspended
import com.norravan.softphone.core.model.telephony.DidWithForwards
import com.norravan.softphone.core.repository.TelephonyRepository

class GetDidsWithForwardsUseCase(
    private val telephonyRepository: TelephonyRepository
): UseCaseSuspended<Result<List<DidWithForwards>>> {
    override suspend fun invoke(): Result<List<DidWithForwards>> {
        return telephonyRepository.getDidsWithForwards()
    }
}
