/*
 * Asks the repository to load the remote config. The only possible argument is null, and nothing
 * is returned.
 */
package com.norravan.softphone.core.useCase.app

import com.norravan.softphone.core.interfaces.UseCase
import com.norravan.softphone.core.repository.AppRepository

class LoadRemoteConfigUseCase(
    private val appRepository: AppRepository
) : UseCase<Nothing?, Unit> {
    override fun invoke(param: Nothing?) {
        appRepository.loadRemoteConfig()
    }
}
