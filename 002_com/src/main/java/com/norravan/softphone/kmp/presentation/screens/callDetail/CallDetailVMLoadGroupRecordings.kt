/*
 * Wraps the recordings use case so CallDetailVM can fetch call recording files.
 */
package com.norravan.softphone.kmp.presentation.screens.callDetail

import com.norravan.softphone.core.model.sip.CallRecordingFile

private suspend fun CallDetailVM.loadRecordings(): List<CallRecordingFile> = getCallRecordingsUseCase()
