/*
 * Sends a token string to AuthRepository rather than AppRepository, returning its Result.
 */
package com.norravan.softphone.core.useCase.app

import com.norravan.softphone.core.interfaces.UseCaseSuspendedWithParam
import com.norravan.softphone.core.repository.AuthRepository

class SetFcmTokenUseCase (private val authRepository: AuthRepository): UseCaseSuspendedWithParam<String, Result<Unit>> {
	/**
	 * The string is passed on without any blank or format check.
	 */
	override suspend operator fun invoke(param: String): Result<Unit> {
		return authRepository.setFcmToken(param)
	}
}
