/*
 * Suspend callable that returns the BackofficeFeedCounts from
 * BackofficeRoomsRepository.getPersonalFeedCounts, or null when the repository returns null;
 * callers must handle both cases.
 */
package com.norravan.softphone.core.useCase.matrix

import com.norravan.softphone.core.model.matrix.BackofficeFeedCounts
import com.norravan.softphone.core.repository.BackofficeRoomsRepository

class GetBackofficePersonalFeedCountsUseCase(
    private val repository: BackofficeRoomsRepository,
) {
    suspend operator fun invoke(): BackofficeFeedCounts? = repository.getPersonalFeedCounts()
}
