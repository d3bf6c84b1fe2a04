package com.norravan.softphone.core_data.aicc.chat

import kotlinx.serialization.json.JsonObject

/** Sends [content] to [roomId] through the session's seated send. */
internal class AiccMatrixSessionSendEmailLink(
    private val session: AiccMatrixSession,
    private val client: AiccMatrixHttp,
    private val roomId: String,
    private val txnId: String,
    private val content: JsonObject,
) {
    /**
     * Every invoke reuses the same txnId and content, returning whatever sendSeated yields.
     */
    suspend operator fun invoke(): String = session.sendSeated(client, roomId, txnId, content)
}
