/*
 * Adds a target to a DID's unconditional forward by passing the param's DID id and target straight
 * to the telephony repository.
 */
package com.norravan.softphone.core.useCase.telephony

import com.norravan.softphone.core.interfaces.UseCaseSuspendedWithParam
import com.norravan.softphone.core.model.telephony.AddTargetToForwardParam
import com.norravan.softphone.core.repository.TelephonyRepository

class AddTargetToForwardUseCase(
    private val telephonyRepository: TelephonyRepository
): UseCaseSuspendedWithParam<AddTargetToForwardParam, Result<Unit>> {
    override suspend fun invoke(param: AddTargetToForwardParam): Result<Unit> {
        // The repository's Result, failure included, is returned as is.
        return telephonyRepository.addTargetToUncondForward(
            didId = param.didId,
            target = param.target
        )
    }
}
