/*
 * Delegates to the session's seatBatch with the given path, mention batch and root, returning its
 * SeatBatch result.
 */
package com.norravan.softphone.core_data.aicc.chat

import com.norravan.softphone.core.model.aicc.chat.AiccMention

class SeatBatchTask(
    private val session: AiccMatrixSession, private val path: String,
    private val batch: List<AiccMention>, private val root: String,
) {
    suspend fun run(): AiccMatrixSession.SeatBatch = session.seatBatch(path, batch, root)
}
