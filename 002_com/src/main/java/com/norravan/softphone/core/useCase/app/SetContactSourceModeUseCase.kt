/*
 * Saves the chosen contact source mode by handing it to the app repository.
 */
package com.norravan.softphone.core.useCase.app

import com.norravan.softphone.core.interfaces.UseCaseSuspendedWithParam
import com.norravan.softphone.core.model.contact.ContactSourceMode
import com.norravan.softphone.core.repository.AppRepository

class SetContactSourceModeUseCase(
    private val appRepository: AppRepository,
) : UseCaseSuspendedWithParam<ContactSourceMode, Result<Unit>> {
    /**
     * The mode arrives as the interface's param, and the repository's Result is returned
     * unchanged.
     */
    override suspend fun invoke(param: ContactSourceMode) = appRepository.setContactSourceMode(param)
}
