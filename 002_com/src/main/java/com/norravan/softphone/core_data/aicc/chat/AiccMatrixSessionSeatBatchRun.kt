/*
 * Passes the path and mention batch to seatBatch and returns its SeatBatch unchanged.
 */
package com.norravan.softphone.core_data.aicc.chat

import com.norravan.softphone.core.model.aicc.chat.AiccMention

private suspend fun AiccMatrixSession.seatBatchRun(path: String, batch: List<AiccMention>): AiccMatrixSession.SeatBatch = seatBatch(path, batch)
