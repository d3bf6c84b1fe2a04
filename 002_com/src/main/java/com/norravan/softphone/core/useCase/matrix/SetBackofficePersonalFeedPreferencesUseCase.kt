/*
 * Saves personal feed preferences by passing them whole to the backoffice rooms repository.
 */
package com.norravan.softphone.core.useCase.matrix

import com.norravan.softphone.core.model.matrix.BackofficeFeedPreferences
import com.norravan.softphone.core.repository.BackofficeRoomsRepository

class SetBackofficePersonalFeedPreferencesUseCase(
    private val repository: BackofficeRoomsRepository,
) {
    suspend operator fun invoke(preferences: BackofficeFeedPreferences) {
        // Nothing is returned, so callers learn of failure only through a thrown exception.
        repository.setPersonalFeedPreferences(preferences)
    }
}
