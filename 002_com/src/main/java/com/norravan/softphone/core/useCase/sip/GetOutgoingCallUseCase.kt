/*
 * Watches the SIP manager's call list and reduces each emitted list to one outgoing call whose
 * state counts as part of an outgoing session. The result is a flow that is recomputed on every
 * emission and emits null when nothing matches.
 */
package com.norravan.softphone.core.useCase.sip

import com.norravan.softphone.core.interfaces.UseCaseSuspended
import com.norravan.softphone.core.model.sip.SipCall
import com.norravan.softphone.core.model.sip.SipCallDirs
import com.norravan.softphone.core.service.sip.SipManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class GetOutgoingCallUseCase(
    private val sipManager: SipManager,
) : UseCaseSuspended<Flow<SipCall?>> {
    override suspend operator fun invoke(): Flow<SipCall?> = sipManager.calls.map { calls ->
        calls.firstOrNull { call ->
            call.dir == SipCallDirs.OUTGOING &&
                call.state.isOutgoingCallSessionState()
        }
    }
}
