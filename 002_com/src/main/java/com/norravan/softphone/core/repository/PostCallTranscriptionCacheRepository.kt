/*
 * Reads a PostCallTranscriptionCache by string key, with a nullable result, and saves entries.
 */
package com.norravan.softphone.core.repository

import com.norravan.softphone.core.model.transcript.PostCallTranscriptionCache

interface PostCallTranscriptionCacheRepository {
    suspend fun getByCacheKey(cacheKey: String): PostCallTranscriptionCache?

    suspend fun save(cache: PostCallTranscriptionCache)
}
