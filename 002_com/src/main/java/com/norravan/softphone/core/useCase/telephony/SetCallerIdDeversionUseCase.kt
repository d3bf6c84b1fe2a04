/*
 * Switches unconditional call forwarding on or off for one DID: the param's didId and enabled flag
 * go to the telephony repository's toggle call, whose Result is returned.
 */
package com.norravan.softphone.core.useCase.telephony

import com.norravan.softphone.core.interfaces.UseCaseSuspendedWithParam
import com.norravan.softphone.core.model.telephony.ToggleForwardParam
import com.norravan.softphone.core.repository.TelephonyRepository

class SetCallerIdDeversionUseCase(
    private val telephonyRepository: TelephonyRepository
) : UseCaseSuspendedWithParam<ToggleForwardParam, Result<Unit>> {
    override suspend fun invoke(param: ToggleForwardParam): Result<Unit> {
        return telephonyRepository.toggleUncondForward(param.didId, param.enabled)
    }
}
