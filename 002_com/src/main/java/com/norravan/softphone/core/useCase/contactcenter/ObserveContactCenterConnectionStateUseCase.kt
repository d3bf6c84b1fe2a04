/*
 * Exposes the repository's socket connection state as a Flow; invoking it does not suspend, and
 * states arrive only once collected.
 */
package com.norravan.softphone.core.useCase.contactcenter

import com.norravan.softphone.core.model.socket.SocketConnectionState
import com.norravan.softphone.core.repository.ContactCenterRepository
import kotlinx.coroutines.flow.Flow

class ObserveContactCenterConnectionStateUseCase(
    private val repository: ContactCenterRepository
) {

    operator fun invoke(): Flow<SocketConnectionState> {
        return repository.observeConnectionState()
    }
}
