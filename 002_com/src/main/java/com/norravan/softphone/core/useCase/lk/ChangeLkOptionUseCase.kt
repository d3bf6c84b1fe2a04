/*
 * Sets an option value for a service through LkRepository and returns the MainSnapshot it
 * produces. None of the three arguments is checked here.
 */
package com.norravan.softphone.core.useCase.lk

import com.norravan.softphone.core.model.lk.MainSnapshot
import com.norravan.softphone.core.repository.LkRepository

class ChangeLkOptionUseCase(
    private val repository: LkRepository
) {
    suspend operator fun invoke(serviceId: Int, optionId: Int, value: Int): MainSnapshot {
        return repository.changeOption(serviceId, optionId, value)
    }
}
