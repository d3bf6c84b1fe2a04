package com.norravan.softphone.core.useCase.lk

import com.norravan.softphone.core.model.lk.RoamingPrice
import com.norravan.softphone.core.repository.LkRepository

/**
 * Use case — цены на роуминг из страны [fromCountryId] в страну [toCountryId].
 */
class GetLkRoamingPricesUseCase(private val repository: LkRepository) {
    /**
     * Argument order matters, because swapping fromCountryId and toCountryId asks for prices in
     * the reverse direction.
     */
    suspend operator fun invoke(fromCountryId: Int, toCountryId: Int): List<RoamingPrice> {
        return repository.getRoamingPrices(fromCountryId, toCountryId)
    }
}
