/*
 * Gets the call recording files by returning whatever getCallRecordingsUseCase() yields,
 * unchanged.
 */
package com.norravan.softphone.kmp.presentation.screens.postCallTranscription

import com.norravan.softphone.core.model.sip.CallRecordingFile

private suspend fun PostCallTranscriptionVM.loadCallRecordings(): List<CallRecordingFile> {
    return getCallRecordingsUseCase()
}
