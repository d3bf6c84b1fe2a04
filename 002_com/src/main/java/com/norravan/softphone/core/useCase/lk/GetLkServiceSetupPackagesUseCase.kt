/*
 * Suspend callable that passes a service id to LkRepository.getServiceSetupPackages and returns
 * its ServiceSetupPackages unchanged.
 */
package com.norravan.softphone.core.useCase.lk

import com.norravan.softphone.core.model.lk.ServiceSetupPackages
import com.norravan.softphone.core.repository.LkRepository

class GetLkServiceSetupPackagesUseCase(
    private val repository: LkRepository,
) {
    suspend operator fun invoke(serviceId: Int): ServiceSetupPackages = repository.getServiceSetupPackages(serviceId)
}
