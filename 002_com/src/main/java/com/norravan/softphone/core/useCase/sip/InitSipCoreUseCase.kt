/*
 * Starts the SIP core through the manager; the Void? parameter is never read, so callers pass
 * null.
 */
package com.norravan.softphone.core.useCase.sip

import com.norravan.softphone.core.interfaces.UseCase
import com.norravan.softphone.core.service.sip.SipManager

class InitSipCoreUseCase(
    private val sipManager: SipManager,
) : UseCase<Void?, Unit> {
    override fun invoke(param: Void?) {
        sipManager.initCore()
    }
}
