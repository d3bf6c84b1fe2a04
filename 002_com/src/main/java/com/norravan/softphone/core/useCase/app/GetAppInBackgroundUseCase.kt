/*
 * Returns the repository's StateFlow that tells whether the app is in the background, so callers
 * can read its current value or watch for changes.
 */
package com.norravan.softphone.core.useCase.app

import com.norravan.softphone.core.interfaces.UseCaseSuspended
import com.norravan.softphone.core.repository.AppRepository
import kotlinx.coroutines.flow.StateFlow

class GetAppInBackgroundUseCase(
    private val appRepository: AppRepository
) : UseCaseSuspended<StateFlow<Boolean>> {
    override suspend fun invoke() = appRepository.isAppInBackground
}
