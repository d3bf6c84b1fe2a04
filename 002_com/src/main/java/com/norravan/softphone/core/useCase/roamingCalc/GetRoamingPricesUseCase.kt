/*
 * Fetches roaming prices between two countries by unpacking the inbound and outbound country ids
 * from the parameter object and returning the repository's Result as it is.
 */
package com.norravan.softphone.core.useCase.roamingCalc

import com.norravan.softphone.core.interfaces.UseCaseSuspendedWithParam
import com.norravan.softphone.core.model.roamingCalc.RoamingPrice
import com.norravan.softphone.core.model.roamingCalc.RoamingPriceParams
import com.norravan.softphone.core.repository.RoamingCalcRepository

class GetRoamingPricesUseCase(
    private val roamingCalcRepository: RoamingCalcRepository
) : UseCaseSuspendedWithParam<RoamingPriceParams, Result<List<RoamingPrice>>> {
    override suspend operator fun invoke(param: RoamingPriceParams): Result<List<RoamingPrice>> {
        val inCountryId = param.inCountryId
        val outCountryId = param.outCountryId
        // The inbound id is passed first and the outbound id second, so swapping them would ask
        // for the opposite direction.
        return roamingCalcRepository.getPrices(inCountryId, outCountryId)
    }
}
