/*
 * Forwards a Boolean to AppRepository's setDefaultStartAppSelectionPending and returns its Result;
 * it implements no use-case interface.
 */
package com.norravan.softphone.core.useCase.app

import com.norravan.softphone.core.repository.AppRepository

class SetDefaultStartAppSelectionPendingUseCase(private val appRepository: AppRepository) {
	suspend operator fun invoke(value: Boolean): Result<Unit> {
		return appRepository.setDefaultStartAppSelectionPending(value)
	}
}
