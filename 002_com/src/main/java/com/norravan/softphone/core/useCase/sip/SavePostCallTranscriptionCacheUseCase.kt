/*
 * Stores a post-call transcription cache by delegating straight to the repository's suspending
 * save.
 */
package com.norravan.softphone.core.useCase.sip

import com.norravan.softphone.core.model.transcript.PostCallTranscriptionCache
import com.norravan.softphone.core.repository.PostCallTranscriptionCacheRepository

class SavePostCallTranscriptionCacheUseCase(
    private val cacheRepository: PostCallTranscriptionCacheRepository
) {
    /**
     * Suspends until the repository save finishes, and any exception it throws reaches the caller.
     */
    suspend operator fun invoke(cache: PostCallTranscriptionCache) {
        cacheRepository.save(cache)
    }
}
