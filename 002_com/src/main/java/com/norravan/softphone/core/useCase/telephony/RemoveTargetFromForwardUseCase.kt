/*
 * Removes one forwarding target from a DID's unconditional forward by unpacking the param into its
 * DID id and target id for the telephony repository.
 */
package com.norravan.softphone.core.useCase.telephony

import com.norravan.softphone.core.interfaces.UseCaseSuspendedWithParam
import com.norravan.softphone.core.model.telephony.RemoveTargetFromForwardParam
import com.norravan.softphone.core.repository.TelephonyRepository

class RemoveTargetFromForwardUseCase(
    private val telephonyRepository: TelephonyRepository
) : UseCaseSuspendedWithParam<RemoveTargetFromForwardParam, Result<Unit>> {
    override suspend fun invoke(param: RemoveTargetFromForwardParam): Result<Unit> {
        // The DID id comes first and the target id second in this call.
        return telephonyRepository.removeTargetFromUncondForward(param.didId, param.targetId)
    }
}
