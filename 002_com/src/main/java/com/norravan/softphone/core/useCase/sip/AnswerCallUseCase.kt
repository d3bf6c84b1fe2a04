package com.norravan.softphone.core.useCase.sip

import com.norravan.softphone.core.interfaces.UseCase
import com.norravan.softphone.core.model.sip.SipCallStates
import com.norravan.softphone.core.service.sip.SipManager

class AnswerCallUseCase(
    private val sipManager: SipManager
) : UseCase<String?, Unit> {
    override fun invoke(param: String?) {
        if (param == null) {
            // Sin callId: contestar la primera llamada en estado INCOMING_RECEIVED.
            val incoming = sipManager.calls.value.firstOrNull { it.state == SipCallStates.INCOMING_RECEIVED }
            incoming?.let { sipManager.answerCall(it.callId!!) }
            return
        }
        sipManager.answerCall(param)
    }
}
