/*
 * Asks the bridge to enter a room and, unless the reply reports membership "joined", joins it as
 * well. A bridge failure or a failed join is thrown as an exception. The finally block drops the
 * room from entering whether the call succeeds or throws.
 */
package com.norravan.softphone.core_data.aicc.chat

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.chat.AiccChatResult
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

private suspend fun AiccMatrixSession.enterPending(roomId: String) {
    try {
        when (
            val resp = transport.bridgePost(
                "/matrix-api/api/v1/rooms/${encodeUriComponent(roomId)}/enter",
            )
        ) {
            is AiccResult.Failure -> throw AiccBridgeException(resp.failure)
            is AiccResult.Success -> {
                // A reply that is not an object, has no membership key or holds a JSON null yields
                // null here, which counts as not joined and leads to a join.
                val membership = (resp.value as? JsonObject)?.get("membership")
                    ?.let { it as? JsonPrimitive }
                    ?.contentOrNull
                // Anything other than an explicit "joined" membership requires a join.
                if (membership != "joined") {
                    val joined = join(roomId)
                    if (joined is AiccChatResult.Failure) throw AiccChatFailureException(joined.failure)
                }
            }
        }
    } finally {
        entering.remove(roomId)
    }
}
