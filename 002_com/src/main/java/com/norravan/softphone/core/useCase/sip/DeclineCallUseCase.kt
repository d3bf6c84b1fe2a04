package com.norravan.softphone.core.useCase.sip

import com.norravan.softphone.core.interfaces.UseCase
import com.norravan.softphone.core.service.sip.SipManager

class DeclineCallUseCase(
    private val sipManager: SipManager
) : UseCase<String?, Unit> {
    override fun invoke(param: String?) {
        param ?: return
        sipManager.declineCall(param)
    }
}
