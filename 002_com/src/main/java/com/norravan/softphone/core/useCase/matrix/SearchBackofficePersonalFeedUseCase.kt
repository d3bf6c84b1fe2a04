package com.norravan.softphone.core.useCase.matrix

import com.norravan.softphone.core.model.matrix.BackofficeFeedPage
import com.norravan.softphone.core.repository.BackofficeRoomsRepository

/**
 * Searches the agent's personal feed kept by the backoffice, paging with
 * [before] and [limit].
 */
class SearchBackofficePersonalFeedUseCase(
    private val repository: BackofficeRoomsRepository,
) {
    /**
     * Defaults are no before cursor and a limit of 30, and limit is passed on without range
     * checks.
     */
    suspend operator fun invoke(query: String, before: String? = null, limit: Int = 30): BackofficeFeedPage? =
        repository.searchPersonalFeed(query, before, limit)
}
