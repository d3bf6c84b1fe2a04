/*
 * Passes the launch-with-system Boolean to AppRepository and returns its Result unchanged.
 */
package com.norravan.softphone.core.useCase.app

import com.norravan.softphone.core.interfaces.UseCaseSuspendedWithParam
import com.norravan.softphone.core.repository.AppRepository

class SetIsLaunchWithSystemUseCase(private val appRepository: AppRepository) : UseCaseSuspendedWithParam<Boolean, Result<Unit>> {
	override suspend operator fun invoke(param: Boolean): Result<Unit> {
		// Both true and false go straight through, with no check or catch added.
		return appRepository.setIsLaunchWithSystem(param)
	}
}
