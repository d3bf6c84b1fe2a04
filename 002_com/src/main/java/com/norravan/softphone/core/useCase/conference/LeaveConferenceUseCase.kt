/*
 * Leaves the given room by forwarding its id to ConferenceRepository.leaveRoom and returning that
 * call's result.
 */
package com.norravan.softphone.core.useCase.conference

import com.norravan.softphone.core.repository.ConferenceRepository

class LeaveConferenceUseCase(private val repository: ConferenceRepository) {
    suspend operator fun invoke(roomId: String) = repository.leaveRoom(roomId)
}
