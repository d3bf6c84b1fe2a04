/*
 * Collects SIM subscriptions across all connected SIM/eSIM card services by reusing
 * GetConnectedServicesUseCase and flattening each service's subscriptions into one list; a failure
 * from that call is returned as this use case's failure.
 */
package com.norravan.softphone.core.useCase.services

import com.norravan.softphone.core.interfaces.UseCaseSuspended
import com.norravan.softphone.core.model.services.GetConnectedServicesParam
import com.norravan.softphone.core.model.services.StatProducts
import com.norravan.softphone.core.model.simCard.SimSubscriptions
import com.norravan.softphone.core.model.simCard.getSubscriptions

class GetConnectedSubscriptionsUseCase constructor(
    private val getConnectedServicesUseCase: GetConnectedServicesUseCase
) : UseCaseSuspended<Result<List<SimSubscriptions>>> {
    override suspend fun invoke(): Result<List<SimSubscriptions>> {
        val result = getConnectedServicesUseCase(
            param = GetConnectedServicesParam(serviceType = StatProducts.SIM_ESIM_CARD)
        )

        return if (result.isSuccess) {
            // Duplicates by subscription name collapse to the first one met: two services that
            // both list A give a single A.
            val subscriptions = result.getOrThrow().flatMap { it.getSubscriptions() }.distinctBy { singleSubscription ->
                singleSubscription.subscriptionName
            }
            Result.success(subscriptions)
        }
        else {
            // A failed Result always holds an exception, so requireNotNull here only narrows the
            // type.
            Result.failure(requireNotNull(result.exceptionOrNull()))
        }
    }
}
