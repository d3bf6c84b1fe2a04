package com.norravan.softphone.core_data.aicc.chat

import com.norravan.softphone.core.model.aicc.chat.AiccMention
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

/**
 * Fetches every seat batch CONCURRENTLY (`async` per batch of at most 50 mentions, awaited in
 * submission order so results stay one-to-one + order-preserving).
 *
 * The batches are disjoint slices of [mentions]. The parameters are the fixed inputs each async
 * call binds, so only the scope is passed at the `invoke` site.
 */
internal class AiccMatrixSessionSeatBatches(
    private val mentions: List<AiccMention>,
    private val session: AiccMatrixSession,
    private val path: String,
    private val root: String,
) {
    /**
     * 120 mentions become batches of 50, 50 and 20, all started before the first await; an empty
     * list starts no calls and returns empty.
     */
    suspend operator fun invoke(scope: CoroutineScope): List<AiccMatrixSession.SeatBatch> =
        mentions.chunked(50)
            .map { part -> scope.async { session.seatBatch(path, part, root) } }
            .map { it.await() }
}
