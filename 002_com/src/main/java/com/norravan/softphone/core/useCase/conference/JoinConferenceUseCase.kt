/*
 * Joins the room with the given id via ConferenceRepository.joinRoom; participantName is null when
 * the caller omits it.
 */
package com.norravan.softphone.core.useCase.conference

import com.norravan.softphone.core.repository.ConferenceRepository

class JoinConferenceUseCase(private val repository: ConferenceRepository) {
    suspend operator fun invoke(roomId: String, participantName: String? = null) =
        repository.joinRoom(roomId, participantName)
}
