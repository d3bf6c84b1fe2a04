/*
 * Transcribes the audio file at a given path using a caller-supplied server URL, API key and
 * language, returning Result.
 */
package com.norravan.softphone.core.repository

import com.norravan.softphone.core.model.transcript.PostCallTranscriptionResult

interface PostCallTranscriptionRepository {
    suspend fun transcribeRecording(
        serverUrl: String,
        apiKey: String,
        language: String,
        audioFilePath: String
    ): Result<PostCallTranscriptionResult>
}
