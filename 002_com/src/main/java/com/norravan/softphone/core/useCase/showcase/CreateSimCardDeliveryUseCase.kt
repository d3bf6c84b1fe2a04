/*
 * Requests a SIM card delivery by passing the delivery parameters to the showcase repository as
 * they are and returning its outcome object; this use case adds no checks or transformation of its
 * own.
 */
package com.norravan.softphone.core.useCase.showcase

import com.norravan.softphone.core.interfaces.UseCaseSuspendedWithParam
import com.norravan.softphone.core.model.showcase.ShowcaseSimDeliveryOutcome
import com.norravan.softphone.core.model.showcase.SimCardDeliveryParam
import com.norravan.softphone.core.repository.ShowcaseRepository

class CreateSimCardDeliveryUseCase constructor(
    private val showcaseRepository: ShowcaseRepository,
) : UseCaseSuspendedWithParam<SimCardDeliveryParam, ShowcaseSimDeliveryOutcome> {
    override suspend fun invoke(param: SimCardDeliveryParam): ShowcaseSimDeliveryOutcome {
        return showcaseRepository.createSimCardDelivery(param)
    }
}
