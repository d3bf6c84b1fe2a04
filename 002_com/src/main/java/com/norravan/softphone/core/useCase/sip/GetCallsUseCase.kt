/*
 * Exposes the SIP manager's list of calls as a StateFlow, so collectors get the current list and
 * each later update.
 */
package com.norravan.softphone.core.useCase.sip

import com.norravan.softphone.core.model.sip.SipCall
import kotlinx.coroutines.flow.StateFlow
import com.norravan.softphone.core.interfaces.UseCaseSuspended
import com.norravan.softphone.core.service.sip.SipManager

/**
 * UseCase for getting current SIP calls as a Flow.
 */
class GetCallsUseCase(
    private val sipManager: SipManager
) : UseCaseSuspended<StateFlow<List<SipCall>>> {
    
    /**
     * The call is suspend in signature only; it just reads the manager property without
     * suspending.
     */
    override suspend operator fun invoke() = sipManager.calls
}
