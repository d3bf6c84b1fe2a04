/*
 * Charges a SIM card's balance by handing the param's stat id and tariff period id to the services
 * repository, whose Result is returned without change.
 */
package com.norravan.softphone.core.useCase.telephony

import com.norravan.softphone.core.interfaces.UseCaseSuspendedWithParam
import com.norravan.softphone.core.model.simCard.ChargeSimBalanceParam
import com.norravan.softphone.core.repository.ServicesRepository

class ChargeSimBalanceUseCase(private val servicesRepository: ServicesRepository) :
    UseCaseSuspendedWithParam<ChargeSimBalanceParam, Result<Unit>> {
    override suspend fun invoke(param: ChargeSimBalanceParam): Result<Unit> {
        return servicesRepository.chargeSimBalance(param.statId, param.tariffPeriodId)
    }
}
