/*
 * Fetches the messages of one subdialog by passing its String identifier to the repository and
 * returning the repository's Result.
 */
package com.norravan.softphone.core.useCase.contactcenter

import com.norravan.softphone.core.interfaces.UseCaseSuspendedWithParam
import com.norravan.softphone.core.model.contactcenter.DialogMessage
import com.norravan.softphone.core.repository.ContactCenterRepository

class GetSubdialogMessagesUseCase(
    private val contactCenterRepository: ContactCenterRepository
) : UseCaseSuspendedWithParam<String, Result<List<DialogMessage>>> {

    /**
     * The param is forwarded unchecked, so empty or unknown values are left to the repository.
     */
    override suspend operator fun invoke(param: String): Result<List<DialogMessage>> {
        return contactCenterRepository.getSubdialogMessages(param)
    }
}
