/*
 * Suspending use case that only forwards to the SIP manager to stop its core.
 */
package com.norravan.softphone.core.useCase.sip

import com.norravan.softphone.core.interfaces.UseCaseSuspended
import com.norravan.softphone.core.service.sip.SipManager

class StopSipCoreUseCase(private val sipManager: SipManager) : UseCaseSuspended<Unit> {
    override suspend operator fun invoke() {
        sipManager.stopCore()
    }
}
