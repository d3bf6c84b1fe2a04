/*
 * Requests a paginated set of subdialogs: the SubdialogsQuery goes to the repository unchanged,
 * and its Result returns as-is.
 */
package com.norravan.softphone.core.useCase.contactcenter

import com.norravan.softphone.core.model.contactcenter.SubdialogsQuery
import com.norravan.softphone.core.model.contactcenter.SubdialogsWithPagination
import com.norravan.softphone.core.repository.ContactCenterRepository

class GetSubdialogsUseCase(
    private val repository: ContactCenterRepository
) {

    suspend operator fun invoke(
        query: SubdialogsQuery
    ): Result<SubdialogsWithPagination> {
        return repository.getSubdialogs(query)
    }
}
