/*
 * Fetches details for one phone within a DateRange from LkRepository, passing the onlyPaid flag
 * through, and returns the repository's DetailsSnapshot unchanged.
 */
package com.norravan.softphone.core.useCase.lk

import com.norravan.softphone.core.model.lk.DateRange
import com.norravan.softphone.core.model.lk.DetailsSnapshot
import com.norravan.softphone.core.repository.LkRepository

class GetLkDetailsUseCase(
    private val repository: LkRepository
) {
    suspend operator fun invoke(phone: String, range: DateRange, onlyPaid: Boolean): DetailsSnapshot {
        return repository.getDetails(phone, range, onlyPaid)
    }
}
