/*
 * Closes the contact center socket through the repository and turns any ordinary exception into a
 * failed Result.
 */
package com.norravan.softphone.core.useCase.contactcenter

import com.norravan.softphone.core.repository.ContactCenterRepository
import java.util.concurrent.CancellationException

class DisconnectContactCenterSocketUseCase(
    private val contactCenterRepository: ContactCenterRepository
) {

    suspend operator fun invoke(): Result<Unit> =
        try {
            contactCenterRepository.disconnectSocket()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
}
