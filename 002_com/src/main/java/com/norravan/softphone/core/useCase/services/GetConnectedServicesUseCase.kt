/*
 * Fetches the connected services for one service type and phone number by forwarding to the
 * services repository, returning its Result unchanged so callers handle success and failure
 * themselves.
 */
package com.norravan.softphone.core.useCase.services

import com.norravan.softphone.core.interfaces.UseCaseSuspendedWithParam
import com.norravan.softphone.core.model.services.GetConnectedServicesParam
import com.norravan.softphone.core.model.services.Service
import com.norravan.softphone.core.repository.ServicesRepository

class GetConnectedServicesUseCase constructor(
    private val servicesRepository: ServicesRepository
) : UseCaseSuspendedWithParam<GetConnectedServicesParam, Result<List<Service>>> {
    override suspend fun invoke(param: GetConnectedServicesParam): Result<List<Service>> {
        // The typed service type is reduced to its id before the repository call.
        return servicesRepository.getConnectedServices(
            serviceType = param.serviceType.id,
            phoneNumber = param.phoneNumber,
        )
    }
}
