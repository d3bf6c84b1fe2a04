/*
 * Plain, non-suspending callable that passes a NodeEnv to LkRepository.switchEnvironment and
 * returns its EnvironmentConfig, so it can run outside a coroutine.
 */
package com.norravan.softphone.core.useCase.lk

import com.norravan.softphone.core.model.lk.EnvironmentConfig
import com.norravan.softphone.core.model.lk.NodeEnv
import com.norravan.softphone.core.repository.LkRepository

class SwitchLkEnvironmentUseCase(
    private val repository: LkRepository,
) {
    operator fun invoke(nodeEnv: NodeEnv): EnvironmentConfig = repository.switchEnvironment(nodeEnv)
}
