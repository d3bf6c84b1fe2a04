/*
 * Turns the SIP manager's call list into a flow holding the call that awaits an answer, or null
 * when none is ringing.
 */
package com.norravan.softphone.core.useCase.sip

import com.norravan.softphone.core.interfaces.UseCaseSuspended
import com.norravan.softphone.core.model.sip.SipCall
import com.norravan.softphone.core.model.sip.SipCallStates
import com.norravan.softphone.core.service.sip.SipManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class GetIncomingCallUseCase(
    private val sipManager: SipManager
) : UseCaseSuspended<Flow<SipCall?>> {
    
    override suspend operator fun invoke(): Flow<SipCall?> {
        // Each emitted list is scanned in order, and the first call in INCOMING_RECEIVED or
        // INCOMING_EARLY_MEDIA is emitted; with two ringing calls the earlier entry wins, and an
        // empty list gives null.
        return sipManager.calls.map { calls ->
            // Find the first incoming call that is in INCOMING state
            calls.find { call ->
                call.state == SipCallStates.INCOMING_RECEIVED ||
                call.state == SipCallStates.INCOMING_EARLY_MEDIA
            }
        }
    }
}
