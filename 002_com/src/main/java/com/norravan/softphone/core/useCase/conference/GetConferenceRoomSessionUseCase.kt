/*
 * Gets the session for the given room by forwarding roomId to ConferenceRepository.getRoomSession,
 * returning its result unchanged.
 */
package com.norravan.softphone.core.useCase.conference

import com.norravan.softphone.core.repository.ConferenceRepository

class GetConferenceRoomSessionUseCase(private val repository: ConferenceRepository) {
    suspend operator fun invoke(roomId: String) = repository.getRoomSession(roomId)
}
