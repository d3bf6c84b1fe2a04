/*
 * Loads the backoffice room groups with one suspend call to the repository; any exception it
 * throws reaches the caller unchanged.
 */
package com.norravan.softphone.core.useCase.matrix

import com.norravan.softphone.core.model.matrix.BackofficeRoomGroup
import com.norravan.softphone.core.repository.BackofficeRoomsRepository

class GetBackofficeRoomGroupsUseCase(
    private val repository: BackofficeRoomsRepository,
) {
    /** Loads the backoffice room groups. */
    suspend operator fun invoke(): List<BackofficeRoomGroup> = repository.getRoomGroups()
}
