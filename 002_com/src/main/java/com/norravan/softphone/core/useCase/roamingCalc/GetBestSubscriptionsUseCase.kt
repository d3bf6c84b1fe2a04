/*
 * Passes a price type straight to the repository's best-subscription lookup and returns its Result
 * unchanged, so success and failure both come from the repository, with no mapping or thread
 * switch here.
 */
package com.norravan.softphone.core.useCase.roamingCalc

import com.norravan.softphone.core.interfaces.UseCaseSuspendedWithParam
import com.norravan.softphone.core.model.roamingCalc.CountryWithBestSubscription
import com.norravan.softphone.core.model.roamingCalc.PriceTypes
import com.norravan.softphone.core.repository.RoamingCalcRepository

class GetBestSubscriptionsUseCase(
    private val roamingCalcRepository: RoamingCalcRepository
) : UseCaseSuspendedWithParam<PriceTypes, Result<List<CountryWithBestSubscription>>> {
    override suspend operator fun invoke(param: PriceTypes): Result<List<CountryWithBestSubscription>> =
        roamingCalcRepository.getBestSubscriptions(param)
}
