/*
 * Returns the manager's core-state StateFlow without mapping, so callers can read the current
 * state directly or collect each later change.
 */
package com.norravan.softphone.core.useCase.sip

import com.norravan.softphone.core.interfaces.UseCaseSuspended
import com.norravan.softphone.core.model.sip.SipCoreStates
import com.norravan.softphone.core.service.sip.SipManager
import kotlinx.coroutines.flow.StateFlow

class GetSipCoreStateUseCase(
    private val sipManager: SipManager,
) : UseCaseSuspended<StateFlow<SipCoreStates>> {
    override suspend operator fun invoke(): StateFlow<SipCoreStates> = sipManager.sipCoreState
}
