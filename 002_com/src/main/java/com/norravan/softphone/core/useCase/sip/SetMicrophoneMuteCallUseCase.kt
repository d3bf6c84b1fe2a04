/*
 * Sets a call's microphone mute state by passing the parameter's call id and muted flag to the SIP
 * manager.
 */
package com.norravan.softphone.core.useCase.sip

import com.norravan.softphone.core.interfaces.UseCase
import com.norravan.softphone.core.model.sip.SetMuteParam
import com.norravan.softphone.core.service.sip.SipManager

class SetMicrophoneMuteCallUseCase(private val sipManager: SipManager) :
    UseCase<SetMuteParam?, Unit> {
    override operator fun invoke(param: SetMuteParam?) {
        // A null parameter skips the call entirely.
        if (param == null) return

        sipManager.setMute(param.callId, param.muted)
    }
}
