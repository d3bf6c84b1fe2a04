/*
 * Asks the SIP manager to remove and unregister its SIP accounts, taking no parameter and
 * returning the manager's Result as is.
 */
package com.norravan.softphone.core.useCase.sip

import com.norravan.softphone.core.interfaces.UseCaseSuspended
import com.norravan.softphone.core.service.sip.SipManager

class RemoveSipAccountsFromSipCoreUseCase(private val sipManager: SipManager) :
    UseCaseSuspended<Result<Unit>> {
    override suspend fun invoke(): Result<Unit> {
        return sipManager.removeAndUnregisterAllSipAccounts()
    }
}
