package com.norravan.softphone.core.useCase.sip

import com.norravan.softphone.core.interfaces.UseCase
import com.norravan.softphone.core.model.sip.ChangeAudioRouteInSipCoreParam
import com.norravan.softphone.core.service.sip.SipManager

class ChangeAudioRouteInSipCoreUseCase(
    private val sipManager: SipManager
) : UseCase<ChangeAudioRouteInSipCoreParam?, Unit> {

    override fun invoke(param: ChangeAudioRouteInSipCoreParam?) {
        param ?: return
        sipManager.applyAudioRouteChangeInSipCore(param.audioUnit, param.callId)
    }
}
