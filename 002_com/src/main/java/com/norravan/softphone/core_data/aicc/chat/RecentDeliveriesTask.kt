/*
 * Fetches a room's recent deliveries into a shared deferred so awaiting callers never hang:
 * cancellation cancels it and any other failure completes it with an empty page.
 */
package com.norravan.softphone.core_data.aicc.chat

import com.norravan.softphone.core.model.aicc.chat.AiccMessagesPage
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CompletableDeferred

class RecentDeliveriesTask(
    private val client: AiccMatrixHttp, private val roomId: String,
    private val read: CompletableDeferred<AiccMessagesPage>, private val session: AiccMatrixSession,
) {
    suspend fun run() {
        val page = try {
            client.recentDeliveries(roomId)
        } catch (error: CancellationException) {
            read.cancel(error)
            throw error
        } catch (_: Exception) {
            // Removes only this deferred from the cache, never a newer one, so the next call
            // fetches again.
            if (session.deliveries[roomId] === read) session.deliveries.remove(roomId)
            read.complete(AiccMessagesPage(emptyList()))
            return
        }
        read.complete(page)
    }
}
