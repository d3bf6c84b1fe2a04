/*
 * Passes a combined registration status for all SIP accounts to SipRepository.
 */
package com.norravan.softphone.core.useCase.sipAccount

import com.norravan.softphone.core.interfaces.UseCase
import com.norravan.softphone.core.model.sipAccount.SipAccountsRegistrationStatus
import com.norravan.softphone.core.repository.SipRepository

class SetSipAccountsRegistrationStatusUseCase(
    private val sipRepository: SipRepository,
) : UseCase<SipAccountsRegistrationStatus?, Unit> {
    override fun invoke(param: SipAccountsRegistrationStatus?) {
        // A null status makes no repository call, so the stored state stays as it was.
        param?.let {
            sipRepository.setCommonSipAccountsRegistrationState(it)
        }
    }
}
