package com.norravan.softphone.core.useCase.sip

import com.norravan.softphone.core.service.sip.SipManager

class DeleteCallRecordingUseCase(private val sipManager: SipManager) {

    operator fun invoke(path: String): Boolean {
        return sipManager.deleteCallRecording(path)
    }
}
