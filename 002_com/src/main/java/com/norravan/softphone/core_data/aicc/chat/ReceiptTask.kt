/*
 * Sends a read receipt for an event in a room thread; if the request fails, it clears the
 * session's record of that receipt and, when retry is set, tries once more after five seconds.
 */
package com.norravan.softphone.core_data.aicc.chat

import com.norravan.softphone.core.model.aicc.chat.AiccSessionReceipt
import java.util.concurrent.CancellationException

class ReceiptTask(
    private val client: AiccMatrixHttp, private val roomId: String,
    private val target: AiccSessionReceipt, private val session: AiccMatrixSession,
    private val key: String, private val retry: Boolean,
) {
    suspend fun run() {
        try {
            client.readInThread(roomId, target.eventId, target.threadId)
        } catch (e: CancellationException) {
            throw e
        } catch (_: Exception) {
            // Only roll back if no newer receipt replaced this one meanwhile.
            if (session.receipted[key] != target.eventId) return
            session.receipted.remove(key)
            if (retry) {
                session.sleep(5_000)
                // The retry passes false, so a second failure never retries again.
                if (session.http === client)
                    session.receipt(client, roomId, listOf(target.root), false)
            }
        }
    }
}
