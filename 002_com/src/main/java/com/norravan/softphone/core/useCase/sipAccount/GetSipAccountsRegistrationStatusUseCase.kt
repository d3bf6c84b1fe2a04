/*
 * Returns the SIP repository's registrationStatus state flow as it is, so callers can read the
 * current status and observe later changes.
 */
package com.norravan.softphone.core.useCase.sipAccount

import com.norravan.softphone.core.interfaces.UseCaseSuspended
import com.norravan.softphone.core.model.sipAccount.SipAccountsRegistrationStatus
import com.norravan.softphone.core.repository.SipRepository
import kotlinx.coroutines.flow.StateFlow

class GetSipAccountsRegistrationStatusUseCase(private val sipRepository: SipRepository) :
    UseCaseSuspended<StateFlow<SipAccountsRegistrationStatus>> {
    /**
     * No work is done here beyond reading the repository property.
     */
    override suspend operator fun invoke() = sipRepository.registrationStatus
}
