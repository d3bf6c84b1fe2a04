/*
 * Passes a chosen theme mode to AppRepository and returns its Result as is.
 */
package com.norravan.softphone.core.useCase.app

import com.norravan.softphone.core.interfaces.UseCaseSuspendedWithParam
import com.norravan.softphone.core.model.app.ThemeModes
import com.norravan.softphone.core.repository.AppRepository

class SetCurrentThemeModeUseCase (private val appRepository: AppRepository): UseCaseSuspendedWithParam<ThemeModes, Result<Unit>> {
	override suspend operator fun invoke(param: ThemeModes): Result<Unit> {
		// Nothing is caught here, so anything the repository throws reaches the caller.
		return appRepository.setCurrentThemeMode(param)
	}
}
