/*
 * Reads the remote config data the repository currently holds. The parameter type is Nothing?, so
 * the only value callers can pass is null.
 */
package com.norravan.softphone.core.useCase.app

import com.norravan.softphone.core.interfaces.UseCase
import com.norravan.softphone.core.repository.AppRepository
import com.norravan.softphone.core.services.remoteConfig.RemoteConfigData

class GetRemoteConfigUseCase(
    private val appRepository: AppRepository
) : UseCase<Nothing?, RemoteConfigData> {
    override fun invoke(param: Nothing?): RemoteConfigData {
        return appRepository.remoteConfig
    }
}
