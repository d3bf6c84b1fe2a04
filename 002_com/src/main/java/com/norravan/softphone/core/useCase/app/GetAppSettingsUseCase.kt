package com.norravan.softphone.core.useCase.app

import com.norravan.softphone.core.interfaces.UseCaseSuspended
import com.norravan.softphone.core.model.app.AppSettingsSync
import com.norravan.softphone.core.repository.AppRepository

class GetAppSettingsUseCase(
    private val appRepository: AppRepository
) : UseCaseSuspended<AppSettingsSync> {
    /**
     * Returns the repository's settings as is, with no caching here.
     */
    override suspend fun invoke() = appRepository.getAppSettings()
}
