/*
 * Fetches the content of every item in a chunk at the same time for one room. Results come back in
 * chunk order.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.knowledge

import com.norravan.softphone.core.model.knowledge.RoomKnowledgeItem
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

internal suspend fun RoomKnowledgeVM.indexChunk(
    chunk: List<RoomKnowledgeItem>,
    aiRoomId: String,
): List<Pair<String, String>> = coroutineScope {
    // coroutineScope waits for all fetches. If one fails, it cancels the rest and rethrows the
    // error.
    chunk.map { item ->
        async { fetchContent(aiRoomId, item.id) }
    }.awaitAll()
}
