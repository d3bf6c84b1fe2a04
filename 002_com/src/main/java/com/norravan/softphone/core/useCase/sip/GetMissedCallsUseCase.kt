package com.norravan.softphone.core.useCase.sip

import com.norravan.softphone.core.model.sip.MissedCallInfo
import com.norravan.softphone.core.service.sip.SipManager
import kotlinx.coroutines.flow.SharedFlow

/**
 * UseCase for getting missed call events as a SharedFlow.
 * 
 * This UseCase exposes the missed call events flow from SipManager.
 */
class GetMissedCallsUseCase(
    private val sipManager: SipManager
) {
    /**
     * Execute the UseCase to get the missed calls flow
     * 
     * @return SharedFlow of MissedCallInfo objects for each missed call
     */
    operator fun invoke(): SharedFlow<MissedCallInfo> {
        // A SharedFlow, so events emitted before a collector subscribes reach it only if the flow
        // replays them.
        return sipManager.missedCalls
    }
}
