/*
 * Saves a split transcription result as one PostCallTranscriptionCache record, storing the split's
 * full text and segments under the given cache key, track key and language.
 */
package com.norravan.softphone.kmp.presentation.screens.postCallTranscription

import com.norravan.softphone.core.model.transcript.PostCallTranscriptionCache
import com.norravan.softphone.kmp.platform.currentTimeMillis

private suspend fun PostCallTranscriptionVM.saveSplitTranscriptionCache(
    cacheKey: String,
    cacheTrackKey: String,
    language: String,
    split: PostCallTranscriptionVM.SplitTranscriptionResult
) {
    // groupId is read from the view model, and updatedAt is set from currentTimeMillis() at the
    // moment of saving.
    savePostCallTranscriptionCacheUseCase(
        PostCallTranscriptionCache(
            cacheKey = cacheKey,
            groupId = groupId,
            trackType = cacheTrackKey,
            language = language,
            fullText = split.fullText,
            segments = split.segments,
            updatedAt = currentTimeMillis()
        )
    )
}
