/*
 * Passes the biometric-login Boolean to AppRepository and returns its Result as is.
 */
package com.norravan.softphone.core.useCase.app

import com.norravan.softphone.core.interfaces.UseCaseSuspendedWithParam
import com.norravan.softphone.core.repository.AppRepository

class SetLoginWithBiometricUseCase(private val appRepository: AppRepository) : UseCaseSuspendedWithParam<Boolean, Result<Unit>> {
	override suspend operator fun invoke(param: Boolean): Result<Unit> {
		// Anything the repository throws propagates, since nothing here catches it.
		return appRepository.setLoginWithBiometric(param)
	}
}
