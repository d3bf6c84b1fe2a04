/*
 * Transcribes one recording as the REMOTE speaker by passing remoteFile to transcribeSingleSide,
 * forwarding server URL, API key and language unchanged and returning its Result as is.
 */
package com.norravan.softphone.kmp.presentation.screens.postCallTranscription

import com.norravan.softphone.core.model.sip.CallRecordingFile
import com.norravan.softphone.core.model.transcript.TranscriptSpeaker

private suspend fun PostCallTranscriptionVM.transcribeRemoteSide(
    remoteFile: CallRecordingFile,
    serverUrl: String,
    apiKey: String,
    language: String
): Result<PostCallTranscriptionVM.TrackTranscriptionResult> = transcribeSingleSide(
    file = remoteFile,
    speaker = TranscriptSpeaker.REMOTE,
    serverUrl = serverUrl,
    apiKey = apiKey,
    language = language
)
