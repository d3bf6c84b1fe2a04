/*
 * Thin wrapper over AiccTransport that maps client-context calls onto AiccRoomsPaths: GETs for
 * dialogs, dialog events, counterparty, contracts and account services, and one POST that sets a
 * session's bot mode.
 */
package com.norravan.softphone.core_data.aicc.rooms

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core_data.aicc.AiccTransport
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

internal class AiccClientContextApi(private val transport: AiccTransport) {

    suspend fun dialogs(clientKey: String, limit: Int, cursor: String?): AiccResult<JsonElement> =
        transport.get(AiccRoomsPaths.dialogs(clientKey), buildMap {
            put("limit", limit.toString())
            // The cursor is sent only when it is non-null and non-empty, so a first-page call can
            // pass null or an empty string and the query then carries just limit.
            cursor?.takeIf(String::isNotEmpty)?.let { put("cursor", it) }
        })

    suspend fun dialogEvents(clientKey: String, interactionId: String) =
        transport.get(AiccRoomsPaths.dialogEvents(clientKey, interactionId))

    suspend fun counterparty(clientKey: String) =
        transport.get(AiccRoomsPaths.counterparty(clientKey))

    suspend fun contracts(clientKey: String) =
        transport.get(AiccRoomsPaths.contracts(clientKey))

    suspend fun accountServices(clientKey: String, accountId: Long) =
        transport.get(AiccRoomsPaths.accountServices(clientKey, accountId))

    suspend fun setBotMode(sessionId: String, mode: String): AiccResult<JsonElement> =
        transport.post(AiccRoomsPaths.botMode(sessionId), buildJsonObject { put("mode", mode) })
}
