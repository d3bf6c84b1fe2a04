/*
 * Transcribes one recording as the LOCAL speaker by passing localFile to transcribeSingleSide,
 * forwarding server URL, API key and language unchanged and returning its Result as is.
 */
package com.norravan.softphone.kmp.presentation.screens.postCallTranscription

import com.norravan.softphone.core.model.sip.CallRecordingFile
import com.norravan.softphone.core.model.transcript.TranscriptSpeaker

private suspend fun PostCallTranscriptionVM.transcribeLocalSide(
    localFile: CallRecordingFile,
    serverUrl: String,
    apiKey: String,
    language: String
): Result<PostCallTranscriptionVM.TrackTranscriptionResult> = transcribeSingleSide(
    file = localFile,
    speaker = TranscriptSpeaker.LOCAL,
    serverUrl = serverUrl,
    apiKey = apiKey,
    language = language
)
