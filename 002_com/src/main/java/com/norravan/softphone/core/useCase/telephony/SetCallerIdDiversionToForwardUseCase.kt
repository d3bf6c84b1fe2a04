/*
 * Sets caller ID diversion for the unconditional forward identified by the given string,
 * delegating to the telephony repository and returning its Result unchanged.
 */
package com.norravan.softphone.core.useCase.telephony

import com.norravan.softphone.core.interfaces.UseCaseSuspendedWithParam
import com.norravan.softphone.core.repository.TelephonyRepository

class SetCallerIdDiversionToForwardUseCase(
    private val telephonyRepository: TelephonyRepository
) : UseCaseSuspendedWithParam<String, Result<Unit>> {
    override suspend fun invoke(param: String): Result<Unit> {
        return telephonyRepository.setCallerIdDiversionForUncondForward(param)
    }
}
