/*
 * Lists conference rooms through ConferenceRepository.getRooms; calling with no argument passes
 * includeArchived as false.
 */
package com.norravan.softphone.core.useCase.conference

import com.norravan.softphone.core.repository.ConferenceRepository

class GetConferenceRoomsUseCase(private val repository: ConferenceRepository) {
    suspend operator fun invoke(includeArchived: Boolean = false) = repository.getRooms(includeArchived)
}
