/*
 * Hands a StartAppModes value to AppRepository's setDefaultStartApp and returns its Result; it
 * implements no shared use-case interface.
 */
package com.norravan.softphone.core.useCase.app

import com.norravan.softphone.core.model.app.StartAppModes
import com.norravan.softphone.core.repository.AppRepository

class SetDefaultStartAppUseCase(private val appRepository: AppRepository) {
	suspend operator fun invoke(mode: StartAppModes): Result<Unit> {
		return appRepository.setDefaultStartApp(mode)
	}
}
