/*
 * Forwards knowledge searches and document fetches to the shared AiccTransport as GET calls,
 * returning its AiccResult unchanged.
 */
package com.norravan.softphone.core_data.aicc.rooms

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core_data.aicc.AiccTransport
import kotlinx.serialization.json.JsonElement

/** Knowledge search and document lookup; `slice` is sent as the `x-kb-type` header. */
internal class AiccKnowledgeApi(private val transport: AiccTransport) {

    /**
     * The search text is sent as the only query parameter, `text`, on a fixed path.
     */
    suspend fun search(slice: String, text: String): AiccResult<JsonElement> =
        transport.get("/v1/entity/search", mapOf("text" to text), headers = mapOf("x-kb-type" to slice))

    /**
     * AiccRoomsPaths builds the path from `id`, and no query parameters are sent.
     */
    suspend fun document(slice: String, id: String): AiccResult<JsonElement> =
        transport.get(AiccRoomsPaths.knowledgeDocument(id), headers = mapOf("x-kb-type" to slice))
}
