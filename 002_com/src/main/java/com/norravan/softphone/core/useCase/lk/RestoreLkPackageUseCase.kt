/*
 * Suspend callable that forwards a service id and a package id, in that order, to
 * LkRepository.restorePackage and returns the MainSnapshot it produces.
 */
package com.norravan.softphone.core.useCase.lk

import com.norravan.softphone.core.model.lk.MainSnapshot
import com.norravan.softphone.core.repository.LkRepository

class RestoreLkPackageUseCase(
    private val repository: LkRepository,
) {
    suspend operator fun invoke(serviceId: Int, packageId: Int): MainSnapshot =
        repository.restorePackage(serviceId, packageId)
}
