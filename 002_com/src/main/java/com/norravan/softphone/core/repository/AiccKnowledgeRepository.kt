/*
 * Declares a suspend-based contract: callers search a knowledge slice for hits, load one article
 * by id within that slice, and fetch image bytes by URL, each wrapped in a nullable AiccResult.
 */
package com.norravan.softphone.core.repository

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.rooms.AiccKnowledgeArticle
import com.norravan.softphone.core.model.aicc.rooms.AiccKnowledgeHit
import com.norravan.softphone.core.model.aicc.rooms.AiccKnowledgeSlice

/** Knowledge base search, articles and images. */
interface AiccKnowledgeRepository {
    /**
     * The nullable return type lets an implementation give back no result at all, which is
     * separate from any AiccResult value.
     */
    suspend fun search(slice: AiccKnowledgeSlice, text: String): AiccResult<List<AiccKnowledgeHit>>?

    suspend fun article(
        slice: AiccKnowledgeSlice,
        id: String,
        fallbackTitle: String,
    ): AiccResult<AiccKnowledgeArticle>?

    suspend fun image(url: String): AiccResult<ByteArray>?
}
