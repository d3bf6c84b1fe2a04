/*
 * Hands a chosen Languages value to AppRepository and returns its Result unchanged.
 */
package com.norravan.softphone.core.useCase.app

import com.norravan.softphone.core.interfaces.UseCaseSuspendedWithParam
import com.norravan.softphone.core.model.app.Languages
import com.norravan.softphone.core.repository.AppRepository

class SetLanguageUseCase(private val appRepository: AppRepository) : UseCaseSuspendedWithParam<Languages, Result<Unit>> {
	override suspend operator fun invoke(param: Languages): Result<Unit> {
		// The repository method called is setCurrentLanguage, not setLanguage, when tracing calls.
		return appRepository.setCurrentLanguage(param)
	}
}
