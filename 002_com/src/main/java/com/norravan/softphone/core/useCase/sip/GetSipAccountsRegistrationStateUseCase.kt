/*
 * Hands out the manager's registration StateFlow unchanged: a map from string keys to registration
 * states, whose current value callers can read at once or collect for later updates.
 */
package com.norravan.softphone.core.useCase.sip

import com.norravan.softphone.core.interfaces.UseCaseSuspended
import com.norravan.softphone.core.model.sip.SipAccountRegistrationStates
import com.norravan.softphone.core.service.sip.SipManager
import kotlinx.coroutines.flow.StateFlow

class GetSipAccountsRegistrationStateUseCase(
    private val sipManager: SipManager,
) : UseCaseSuspended<StateFlow<Map<String, SipAccountRegistrationStates>>> {
    override suspend operator fun invoke(): StateFlow<Map<String, SipAccountRegistrationStates>> =
        sipManager.sipAccountsRegistrationState
}
