/*
 * Redacts one event in a room, using a fresh transaction ID from the session.
 */
package com.norravan.softphone.core_data.aicc.chat

class RemoveTask(
    private val client: AiccMatrixHttp, private val roomId: String, private val eventId: String,
    private val session: AiccMatrixSession,
) {
    suspend fun run() {
        client.redact(roomId, eventId, session.newTxnId())
    }
}
