/*
 * Looks up a cached post-call transcription by key through the repository, returning null when it
 * has none; unlike its neighbours it implements no use-case interface.
 */
package com.norravan.softphone.core.useCase.sip

import com.norravan.softphone.core.model.transcript.PostCallTranscriptionCache
import com.norravan.softphone.core.repository.PostCallTranscriptionCacheRepository

class GetPostCallTranscriptionCacheUseCase(
    private val cacheRepository: PostCallTranscriptionCacheRepository,
) {
    suspend operator fun invoke(cacheKey: String): PostCallTranscriptionCache? =
        cacheRepository.getByCacheKey(cacheKey)
}
