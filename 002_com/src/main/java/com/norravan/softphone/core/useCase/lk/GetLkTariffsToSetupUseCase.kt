/*
 * Suspend callable that forwards a service id to LkRepository.getTariffsToSetup and returns its
 * list of tariff candidates as is.
 */
package com.norravan.softphone.core.useCase.lk

import com.norravan.softphone.core.model.lk.TariffCandidate
import com.norravan.softphone.core.repository.LkRepository

class GetLkTariffsToSetupUseCase(
    private val repository: LkRepository,
) {
    suspend operator fun invoke(serviceId: Int): List<TariffCandidate> = repository.getTariffsToSetup(serviceId)
}
