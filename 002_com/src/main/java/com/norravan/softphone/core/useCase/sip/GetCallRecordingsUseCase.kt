package com.norravan.softphone.core.useCase.sip

import com.norravan.softphone.core.model.sip.CallRecordingFile
import com.norravan.softphone.core.service.sip.SipManager

class GetCallRecordingsUseCase(private val sipManager: SipManager) {

    operator fun invoke(): List<CallRecordingFile> {
        return sipManager.callRecordings
    }
}
