/*
 * Loads a page of sidebar dialogs from the repository, with limit and offset defaulting to 30 and
 * 0.
 */
package com.norravan.softphone.core.useCase.contactcenter

import com.norravan.softphone.core.interfaces.UseCaseSuspended
import com.norravan.softphone.core.model.contactcenter.DialogsWithPagination
import com.norravan.softphone.core.repository.ContactCenterRepository

class GetMySidebarUseCase(
    private val contactCenterRepository: ContactCenterRepository
) : UseCaseSuspended<Result<DialogsWithPagination>> {

    suspend operator fun invoke(
        limit: Int = 30,
        offset: Int = 0
    ): Result<DialogsWithPagination> =
        contactCenterRepository.getMySidebar(limit, offset)

    /**
     * Fulfils UseCaseSuspended by delegating to the paged overload with limit 30 and offset 0,
     * matching the defaults above.
     */
    override suspend operator fun invoke(): Result<DialogsWithPagination> =
        invoke(30, 0)
}
