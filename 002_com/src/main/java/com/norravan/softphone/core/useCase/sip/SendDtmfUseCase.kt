/*
 * Sends one DTMF tone character through the SIP manager.
 */
package com.norravan.softphone.core.useCase.sip

import com.norravan.softphone.core.interfaces.UseCase
import com.norravan.softphone.core.service.sip.SipManager

class SendDtmfUseCase(private val sipManager: SipManager) :
    UseCase<Char?, Unit> {
    override operator fun invoke(param: Char?) {
        // A null character is ignored, so no tone is sent.
        if (param == null) return

        sipManager.sendDtmfTone(param)
    }
}
