/*
 * Declares an asynchronous transcription contract: an availability check, and a call that turns an
 * audio file, a language and a speaker into transcript segments.
 */
package com.norravan.softphone.core.service.transcript

import com.norravan.softphone.core.model.transcript.TranscriptSegment
import com.norravan.softphone.core.model.transcript.TranscriptSpeaker

interface TranscriptionService {
    suspend fun isAvailable(): Boolean
    /** Transcribes the audio file at [path]. */
    suspend fun transcribeFile(
        path: String,
        language: String,
        speaker: TranscriptSpeaker,
    ): List<TranscriptSegment>
}
