/*
 * Suspend callable that forwards the feed query arguments, in declared order, to
 * BackofficeRoomsRepository.getPersonalFeed and returns its page or null.
 */
package com.norravan.softphone.core.useCase.matrix

import com.norravan.softphone.core.model.matrix.BackofficeFeedPage
import com.norravan.softphone.core.repository.BackofficeRoomsRepository

class GetBackofficePersonalFeedUseCase(
    private val repository: BackofficeRoomsRepository,
) {
    /**
     * Only section is required; omitted arguments become filter "all", reactionOnly false, before
     * null, limit 30 and addressing null.
     */
    suspend operator fun invoke(
        section: String,
        filter: String = "all",
        reactionOnly: Boolean = false,
        before: String? = null,
        limit: Int = 30,
        addressing: String? = null,
    ): BackofficeFeedPage? =
        repository.getPersonalFeed(section, filter, reactionOnly, before, limit, addressing)
}
