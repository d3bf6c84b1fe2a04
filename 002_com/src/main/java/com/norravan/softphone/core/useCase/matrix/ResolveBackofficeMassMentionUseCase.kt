package com.norravan.softphone.core.useCase.matrix

import com.norravan.softphone.core.model.matrix.BackofficeMassMentionResult
import com.norravan.softphone.core.repository.BackofficeRoomsRepository

/**
 * A null result comes straight from the repository, and userIds is passed on without validation,
 * even when room is true.
 */
class ResolveBackofficeMassMentionUseCase(
    private val repository: BackofficeRoomsRepository,
) {
    /**
     * Expands a mass mention (the whole room when [room] is set, or the given
     * [userIds]) into the concrete target list.
     */
    suspend operator fun invoke(
        catalogRoomId: String,
        room: Boolean,
        userIds: List<String>,
    ): BackofficeMassMentionResult? =
        repository.resolveMassMention(catalogRoomId, room, userIds)
}
