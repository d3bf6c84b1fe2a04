/*
 * Saves a single transcription as one cache record whose fullText comes from the transcription
 * result and whose segments come from the separately passed normalizedByTrack list.
 */
package com.norravan.softphone.kmp.presentation.screens.postCallTranscription

import com.norravan.softphone.core.model.transcript.PostCallTranscriptionCache
import com.norravan.softphone.core.model.transcript.PostCallTranscriptionResult
import com.norravan.softphone.core.model.transcript.TranscriptSegment
import com.norravan.softphone.kmp.platform.currentTimeMillis

private suspend fun PostCallTranscriptionVM.saveTranscriptionCache(
    cacheKey: String,
    cacheTrackKey: String,
    language: String,
    transcription: PostCallTranscriptionResult,
    normalizedByTrack: List<TranscriptSegment>
) {
    // Only fullText is read from transcription; the stored segments are exactly normalizedByTrack,
    // so callers must pass the list they want cached, and updatedAt is set from
    // currentTimeMillis().
    savePostCallTranscriptionCacheUseCase(
        PostCallTranscriptionCache(
            cacheKey = cacheKey,
            groupId = groupId,
            trackType = cacheTrackKey,
            language = language,
            fullText = transcription.fullText,
            segments = normalizedByTrack,
            updatedAt = currentTimeMillis()
        )
    )
}
