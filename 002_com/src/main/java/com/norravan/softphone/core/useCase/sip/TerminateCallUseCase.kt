/*
 * Ends a call, given its ID, through the SIP manager.
 */
package com.norravan.softphone.core.useCase.sip

import com.norravan.softphone.core.interfaces.UseCase
import com.norravan.softphone.core.service.sip.SipManager

class TerminateCallUseCase(private val sipManager: SipManager) : UseCase<String?, Unit> {
    override operator fun invoke(param: String?) {
        // A null call ID is silently ignored, so no call is terminated.
        if (param == null) return
        sipManager.terminateCall(param)
    }
}
