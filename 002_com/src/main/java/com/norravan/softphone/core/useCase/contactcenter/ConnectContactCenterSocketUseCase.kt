/*
 * Starts the contact center socket through the repository and returns the repository's Result
 * unchanged.
 */
package com.norravan.softphone.core.useCase.contactcenter

import com.norravan.softphone.core.repository.ContactCenterRepository

class ConnectContactCenterSocketUseCase(
    private val contactCenterRepository: ContactCenterRepository
) {

    suspend operator fun invoke(): Result<Unit> =
        contactCenterRepository.connectSocket()
}
