/*
 * Turns unconditional call forwarding on or off for one DID by delegating to the telephony
 * repository.
 */
package com.norravan.softphone.core.useCase.telephony

import com.norravan.softphone.core.interfaces.UseCaseSuspendedWithParam
import com.norravan.softphone.core.model.telephony.ToggleForwardParam
import com.norravan.softphone.core.repository.TelephonyRepository

class ToggleForwardUseCase(
    private val telephonyRepository: TelephonyRepository
) : UseCaseSuspendedWithParam<ToggleForwardParam, Result<Unit>> {

    /**
     * The enabled flag goes straight through, and the repository's Result is returned without
     * mapping.
     */
    override suspend fun invoke(param: ToggleForwardParam): Result<Unit> =
        telephonyRepository.toggleUncondForward(param.didId, param.enabled)
}
