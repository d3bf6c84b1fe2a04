/*
 * Exposes the SIP manager's most recent outgoing call failure as a StateFlow whose value may be
 * null.
 */
package com.norravan.softphone.core.useCase.sip

import com.norravan.softphone.core.model.sip.OutgoingCallFailure
import kotlinx.coroutines.flow.StateFlow
import com.norravan.softphone.core.interfaces.UseCaseSuspended
import com.norravan.softphone.core.service.sip.SipManager

class GetLastOutgoingCallFailureUseCase(
    private val sipManager: SipManager
) : UseCaseSuspended<StateFlow<OutgoingCallFailure?>> {
    
    /**
     * Returns the manager's property as is, with no mapping or filtering of its values.
     */
    override suspend operator fun invoke() = sipManager.lastOutgoingCallFailure
}
