/*
 * Forwards a room access request, with its optional reason, to the backoffice rooms repository.
 */
package com.norravan.softphone.core.useCase.matrix

import com.norravan.softphone.core.repository.BackofficeRoomsRepository

class RequestBackofficeRoomAccessUseCase(
    private val repository: BackofficeRoomsRepository,
) {
    suspend operator fun invoke(roomId: String, reason: String?) {
        // A failure can reach the caller only as a thrown exception.
        repository.requestRoomAccess(roomId, reason)
    }
}
