/*
 * Suspend callable with no arguments that returns the non-null BackofficeFeedPreferences from
 * BackofficeRoomsRepository.getPersonalFeedPreferences unchanged.
 */
package com.norravan.softphone.core.useCase.matrix

import com.norravan.softphone.core.model.matrix.BackofficeFeedPreferences
import com.norravan.softphone.core.repository.BackofficeRoomsRepository

class GetBackofficePersonalFeedPreferencesUseCase(
    private val repository: BackofficeRoomsRepository,
) {
    suspend operator fun invoke(): BackofficeFeedPreferences = repository.getPersonalFeedPreferences()
}
