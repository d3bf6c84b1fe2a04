package com.norravan.softphone.core_data.aicc.chat

import com.norravan.softphone.core.model.aicc.chat.AiccJoinedRoom
import com.norravan.softphone.core.model.aicc.chat.applyEarlier
import com.norravan.softphone.core.model.aicc.chat.toMessage

/**
 * Bounded pagination loop: keep following [AiccJoinedRoom.prevBatch]
 * until a page contains at least one non-thread message,
 * or 10 pages have been fetched, or `prevBatch` is exhausted.
 */
internal suspend fun AiccMatrixSession.earlierPages(roomId: String, client: AiccMatrixHttp) {
    var fetches = 0
    while (fetches < 10) {
        // A room that is no longer joined ends the loop.
        val room = current.joined[roomId] ?: return
        // A null prevBatch means no earlier page, so stop without fetching.
        val from = room.prevBatch ?: return
        val res = client.earlier(roomId, from)
        // Applied before the stop check, so thread-only pages are still kept.
        sync = applyEarlier(current, roomId, res, from)
        // Stop when the page added at least one non-thread message — else keep paginating (bounded).
        if (res.chunk.any { event -> toMessage(event)?.let { it.threadRoot == null } ?: false }) return
        fetches++
    }
}
