/*
 * Sets the target of unconditional forwarding for one DID by handing the param's fields to the
 * telephony repository and returning its Result unchanged.
 */
package com.norravan.softphone.core.useCase.telephony

import com.norravan.softphone.core.interfaces.UseCaseSuspendedWithParam
import com.norravan.softphone.core.model.telephony.UpdateTargetToForwardParam
import com.norravan.softphone.core.repository.TelephonyRepository

class UpdateTargetToForwardUseCase(
    private val telephonyRepository: TelephonyRepository
) : UseCaseSuspendedWithParam<UpdateTargetToForwardParam, Result<Unit>> {

    /**
     * Named arguments keep target and targetId from being swapped if the repository's parameter
     * order changes.
     */
    override suspend fun invoke(param: UpdateTargetToForwardParam): Result<Unit> =
        telephonyRepository.updateTargetToUncondForward(
            didId = param.didId,
            target = param.target,
            targetId = param.targetId
        )
}
