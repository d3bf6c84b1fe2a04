package com.norravan.softphone.core_data.aicc.chat

import com.norravan.softphone.core.model.aicc.chat.applyEarlier

/**
 * Pages back through the room history, at most ten pages, until the room holds
 * more than [before] messages or there is no earlier batch left.
 */
internal suspend fun AiccMatrixSession.loadEarlier(roomId: String, client: AiccMatrixHttp, before: Int) {
    var pages = 0
    while (pages < 10) {
        val room = current.joined[roomId] ?: return
        val from = room.prevBatch ?: return
        val page = client.earlier(roomId, from)
        sync = applyEarlier(current, roomId, page, from)
        val grown = current.joined[roomId]?.messages?.size ?: 0
        // A page that adds no messages still counts, so paging stops after ten requests even while
        // earlier batches remain.
        if (grown > before) return
        pages += 1
    }
}
