/*
 * Builds the active eSIM card list from the SIM_ESIM_CARD services that
 * GetConnectedServicesUseCase returns, filtering only a successful result.
 */
package com.norravan.softphone.core.useCase.esim

import com.norravan.softphone.core.interfaces.UseCaseSuspended
import com.norravan.softphone.core.model.services.GetConnectedServicesParam
import com.norravan.softphone.core.model.services.StatProducts
import com.norravan.softphone.core.model.simCard.EsimCard
import com.norravan.softphone.core.model.simCard.toEsimCard
import com.norravan.softphone.core.useCase.services.GetConnectedServicesUseCase

/**
 * Gets eSIM cards that have an ICCID and are not deactivated from connected SIM_ESIM_CARD services.
 */
class GetEsimCardsUseCase(
    private val getConnectedServicesUseCase: GetConnectedServicesUseCase
) : UseCaseSuspended<Result<List<EsimCard>>> {

    override suspend fun invoke(): Result<List<EsimCard>> {
        // Load all connected SIM_ESIM_CARD services
        val servicesResult = getConnectedServicesUseCase(
            GetConnectedServicesParam(StatProducts.SIM_ESIM_CARD)
        )

        // Result.map changes only a success, so a failed load comes back with the same exception.
        // A card is kept when toEsimCard gives non-null, iccid is non-empty and deactivateDate is
        // null or empty, so a blank deactivateDate still drops it.
        return servicesResult.map { services ->
            services
                .mapNotNull { it.toEsimCard() }
                .filter { it.iccid.isNullOrEmpty().not() }
                .filter { it.deactivateDate.isNullOrEmpty() }
        }
    }
}
