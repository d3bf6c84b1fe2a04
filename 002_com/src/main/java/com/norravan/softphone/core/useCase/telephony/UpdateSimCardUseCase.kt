/*
 * Updates a SIM card with the given DID by delegating to the telephony repository and returning
 * its Result as is.
 */
package com.norravan.softphone.core.useCase.telephony

import com.norravan.softphone.core.interfaces.UseCaseSuspendedWithParam
import com.norravan.softphone.core.model.simCard.UpdateSimCardParam
import com.norravan.softphone.core.repository.TelephonyRepository

class UpdateSimCardUseCase(
    private val telephonyRepository: TelephonyRepository
) : UseCaseSuspendedWithParam<UpdateSimCardParam, Result<Unit>> {

    /**
     * Arguments are positional, simCardId first, so this order must match the repository
     * signature.
     */
    override suspend fun invoke(param: UpdateSimCardParam): Result<Unit> =
        telephonyRepository.updateSimCard(param.simCardId, param.didId)
}
