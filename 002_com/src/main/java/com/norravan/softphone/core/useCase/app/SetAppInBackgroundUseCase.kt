/*
 * Records whether the app is in the background by handing the flag to the app repository.
 */
package com.norravan.softphone.core.useCase.app

import com.norravan.softphone.core.interfaces.UseCaseSuspendedWithParam
import com.norravan.softphone.core.repository.AppRepository

class SetAppInBackgroundUseCase(private val appRepository: AppRepository) :
    UseCaseSuspendedWithParam<Boolean, Result<Unit>> {
    /**
     * The repository's Result is returned unchanged and is not retried here.
     */
    override suspend fun invoke(param: Boolean) = appRepository.setAppInBackground(param)
}
