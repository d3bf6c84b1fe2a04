package com.norravan.softphone.kmp.presentation.screens.postCallTranscription

import com.norravan.softphone.core.model.transcript.PostCallTranscriptionCache

// Returns the first cached transcription found, trying the keys in order.
private suspend fun PostCallTranscriptionVM.findCachedTranscription(
    cacheKeysToTry: List<String>
): PostCallTranscriptionCache? {
    // An empty key list returns null without calling the use case.
    for (key in cacheKeysToTry) {
        getPostCallTranscriptionCacheUseCase(key)?.let { return it }
    }
    return null
}
