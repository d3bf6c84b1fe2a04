/*
 * Fetches StatTariffPeriod entries from the services repository, not the telephony repository, and
 * hands back its Result with no filtering, sorting or mapping.
 */
package com.norravan.softphone.core.useCase.telephony

import com.norravan.softphone.core.interfaces.UseCaseSuspended
import com.norravan.softphone.core.model.simCard.StatTariffPeriod
import com.norravan.softphone.core.repository.ServicesRepository

class GetStatTariffPeriodsUseCase(
    private val servicesRepository: ServicesRepository
) : UseCaseSuspended<Result<List<StatTariffPeriod>>> {
    override suspend fun invoke(): Result<List<StatTariffPeriod>> {
        return servicesRepository.getStatTariffPeriods()
    }
}
