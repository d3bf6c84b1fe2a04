/*
 * Returns the EnvironmentConfig that LkRepository currently uses, without suspending, so it can be
 * read outside a coroutine.
 */
package com.norravan.softphone.core.useCase.lk

import com.norravan.softphone.core.model.lk.EnvironmentConfig
import com.norravan.softphone.core.repository.LkRepository

class GetLkCurrentEnvironmentUseCase(
    private val repository: LkRepository
) {
    operator fun invoke(): EnvironmentConfig {
        return repository.environment()
    }
}
