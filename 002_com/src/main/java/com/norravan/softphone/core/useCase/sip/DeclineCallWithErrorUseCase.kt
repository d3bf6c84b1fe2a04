package com.norravan.softphone.core.useCase.sip

import com.norravan.softphone.core.service.sip.SipManager

/**
 * Rechaza con error la llamada indicada.
 */
class DeclineCallWithErrorUseCase(
    private val sipManager: SipManager
) {
    operator fun invoke(callId: String) {
        sipManager.declineCallWithError(callId)
    }
}
