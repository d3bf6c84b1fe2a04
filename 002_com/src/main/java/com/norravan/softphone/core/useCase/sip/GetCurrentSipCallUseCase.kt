package com.norravan.softphone.core.useCase.sip

import com.norravan.softphone.core.interfaces.UseCaseSuspended
import com.norravan.softphone.core.model.sip.SipCall
import com.norravan.softphone.core.model.sip.SipCallStates
import com.norravan.softphone.core.service.sip.SipManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class GetCurrentSipCallUseCase(
    private val sipManager: SipManager
) : UseCaseSuspended<Flow<SipCall?>> {

    override suspend operator fun invoke(): Flow<SipCall?> {
        // Recomputed on every emission of calls. Priority is the current call, then the first
        // active call, then the first paused or resuming call; null if none match.
        return sipManager.calls.map { calls ->
            // Get the current call
            calls.find { it.isCurrent }
                // If no current call, get the first active call
                ?: calls.find { it.isActiveCall }
                // If no active call, get the first paused call
                ?: calls.find { it.state == SipCallStates.PAUSED || it.state == SipCallStates.RESUMING }
        }
    }
}
