/*
 * Returns LkRepository's EnvironmentConfig list as is. It does not suspend, so it can be called
 * outside a coroutine.
 */
package com.norravan.softphone.core.useCase.lk

import com.norravan.softphone.core.model.lk.EnvironmentConfig
import com.norravan.softphone.core.repository.LkRepository

class GetLkAvailableEnvironmentsUseCase(
    private val repository: LkRepository
) {
    operator fun invoke(): List<EnvironmentConfig> {
        return repository.availableEnvironments()
    }
}
