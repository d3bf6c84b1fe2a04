/*
 * Saves the selected telecom mode through the app repository. It implements the shared
 * single-parameter suspending use-case interface, so callers can invoke it generically.
 */
package com.norravan.softphone.core.useCase.app

import com.norravan.softphone.core.interfaces.UseCaseSuspendedWithParam
import com.norravan.softphone.core.model.app.TelecomModes
import com.norravan.softphone.core.repository.AppRepository

class SetTelecomModeUseCase(private val appRepository: AppRepository) :
    UseCaseSuspendedWithParam<TelecomModes, Result<Unit>> {
    suspend override fun invoke(param: TelecomModes): Result<Unit> {
        return appRepository.setTelecomMode(param)
    }
}
