/*
 * Suspend callable that passes a catalog room id and a list of localparts to
 * BackofficeRoomsRepository.addMentionedUsers and returns its BackofficeMentionResult list as is.
 */
package com.norravan.softphone.core.useCase.matrix

import com.norravan.softphone.core.model.matrix.BackofficeMentionResult
import com.norravan.softphone.core.repository.BackofficeRoomsRepository

class AddBackofficeMentionedUsersUseCase(
    private val repository: BackofficeRoomsRepository,
) {
    suspend operator fun invoke(
        catalogRoomId: String,
        localparts: List<String>,
    ): List<BackofficeMentionResult> = repository.addMentionedUsers(catalogRoomId, localparts)
}
