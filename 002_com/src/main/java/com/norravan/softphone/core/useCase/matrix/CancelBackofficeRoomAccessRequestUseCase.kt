/*
 * Suspend callable that forwards a room id to BackofficeRoomsRepository.cancelRoomAccessRequest;
 * its block body makes invoke always return Unit.
 */
package com.norravan.softphone.core.useCase.matrix

import com.norravan.softphone.core.repository.BackofficeRoomsRepository

class CancelBackofficeRoomAccessRequestUseCase(
    private val repository: BackofficeRoomsRepository,
) {
    suspend operator fun invoke(roomId: String) {
        repository.cancelRoomAccessRequest(roomId)
    }
}
