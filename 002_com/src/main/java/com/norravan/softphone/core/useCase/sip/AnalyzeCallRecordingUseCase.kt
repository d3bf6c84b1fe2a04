package com.norravan.softphone.core.useCase.sip

import com.norravan.softphone.core.model.transcript.PostCallTranscriptionResult
import com.norravan.softphone.core.repository.PostCallTranscriptionRepository

class AnalyzeCallRecordingUseCase(
    private val postCallTranscriptionRepository: PostCallTranscriptionRepository
) {
    suspend operator fun invoke(
        serverUrl: String,
        apiKey: String,
        language: String,
        audioFilePath: String
    ): Result<PostCallTranscriptionResult> = postCallTranscriptionRepository.transcribeRecording(
        serverUrl = serverUrl,
        apiKey = apiKey,
        language = language,
        audioFilePath = audioFilePath
    )
}
