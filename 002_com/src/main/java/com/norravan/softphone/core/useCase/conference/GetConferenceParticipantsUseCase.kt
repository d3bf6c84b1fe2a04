/*
 * Looks up the participants of the room with the given id by delegating to
 * ConferenceRepository.getParticipants.
 */
package com.norravan.softphone.core.useCase.conference

import com.norravan.softphone.core.repository.ConferenceRepository

class GetConferenceParticipantsUseCase(private val repository: ConferenceRepository) {
    suspend operator fun invoke(roomId: String) = repository.getParticipants(roomId)
}
