/*
 * Returns the repository's Flow of AppSettings from a suspend call. Callers collect that flow to
 * receive the settings.
 */
package com.norravan.softphone.core.useCase.app

import com.norravan.softphone.core.interfaces.UseCaseSuspended
import com.norravan.softphone.core.model.app.AppSettings
import kotlinx.coroutines.flow.Flow
import com.norravan.softphone.core.repository.AppRepository

class GetAppSettingsUseCase(
    private val appRepository: AppRepository
) : UseCaseSuspended<Flow<AppSettings>> {
    override suspend fun invoke() = appRepository.getAppSettings()
}
