/*
 * Changes a service's tariff to the given tariff period through LkRepository and returns the
 * repository's MainSnapshot. The arguments are not validated here.
 */
package com.norravan.softphone.core.useCase.lk

import com.norravan.softphone.core.model.lk.MainSnapshot
import com.norravan.softphone.core.repository.LkRepository

class ChangeLkTariffUseCase(
    private val repository: LkRepository
) {
    suspend operator fun invoke(serviceId: Int, tariffPeriodId: Int): MainSnapshot {
        return repository.changeTariff(serviceId, tariffPeriodId)
    }
}
