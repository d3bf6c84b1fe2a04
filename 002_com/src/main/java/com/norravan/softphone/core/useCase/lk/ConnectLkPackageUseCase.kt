/*
 * Connects a package to a service through LkRepository and returns the MainSnapshot it produces,
 * with no checks on either id.
 */
package com.norravan.softphone.core.useCase.lk

import com.norravan.softphone.core.model.lk.MainSnapshot
import com.norravan.softphone.core.repository.LkRepository

class ConnectLkPackageUseCase(
    private val repository: LkRepository
) {
    suspend operator fun invoke(serviceId: Int, packageId: Int): MainSnapshot {
        return repository.connectPackage(serviceId, packageId)
    }
}
