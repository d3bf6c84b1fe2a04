/*
 * Disconnects a package from a service through LkRepository and returns its MainSnapshot. It takes
 * the same arguments as ConnectLkPackageUseCase.
 */
package com.norravan.softphone.core.useCase.lk

import com.norravan.softphone.core.model.lk.MainSnapshot
import com.norravan.softphone.core.repository.LkRepository

class DisconnectLkPackageUseCase(
    private val repository: LkRepository
) {
    suspend operator fun invoke(serviceId: Int, packageId: Int): MainSnapshot {
        return repository.disconnectPackage(serviceId, packageId)
    }
}
