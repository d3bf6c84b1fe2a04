/*
 * Exposes incoming contact center socket messages as a Flow taken straight from the repository,
 * with no filtering or mapping.
 */
package com.norravan.softphone.core.useCase.contactcenter

import com.norravan.softphone.core.model.contactcenter.SocketMessage
import com.norravan.softphone.core.repository.ContactCenterRepository
import kotlinx.coroutines.flow.Flow

class ObserveContactCenterSocketMessagesUseCase(
    private val contactCenterRepository: ContactCenterRepository
) {

    operator fun invoke(): Flow<SocketMessage> =
        contactCenterRepository.observeSocketMessages()
}
