/*
 * Turns calls about one room's knowledge entries into requests on the shared transport and returns
 * the raw JSON result. The paths come from AiccRoomKnowledgePaths, and the bodies are built here
 * as JSON objects. Listing and fetching one entry use GET, creating uses POST on the list path,
 * and updating and deleting use PATCH and DELETE on the entry path.
 */
package com.norravan.softphone.core_data.aicc.knowledge

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core_data.aicc.AiccTransport
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class AiccRoomKnowledgeApi(
    private val transport: AiccTransport,
) {
    suspend fun page(
        roomId: String,
        cursor: String?,
        limit: Int,
    ): AiccResult<JsonElement> {
        // A linked map keeps "limit" first and "cursor" second in the query. A null or empty
        // cursor is left out entirely, which asks for the first page.
        val query = linkedMapOf("limit" to limit.toString())
        if (!cursor.isNullOrEmpty()) {
            query["cursor"] = cursor
        }
        return transport.get(
            path = AiccRoomKnowledgePaths.list(roomId),
            params = query,
        )
    }

    suspend fun entry(roomId: String, entryId: String): AiccResult<JsonElement> =
        transport.get(AiccRoomKnowledgePaths.entry(roomId, entryId))

    suspend fun create(
        roomId: String,
        kind: String,
        title: String,
        body: String,
    ): AiccResult<JsonElement> {
        val json = buildJsonObject {
            put("kind", kind)
            put("title", title)
            put("body", body)
        }
        return transport.post(AiccRoomKnowledgePaths.list(roomId), json)
    }

    suspend fun update(
        roomId: String,
        entryId: String,
        version: Int,
        title: String,
        body: String,
    ): AiccResult<JsonElement> {
        // Only version, title and body are sent, so an entry's kind is fixed once it is created.
        val json = buildJsonObject {
            put("version", version)
            put("title", title)
            put("body", body)
        }
        return transport.patch(AiccRoomKnowledgePaths.entry(roomId, entryId), json)
    }

    suspend fun delete(roomId: String, entryId: String): AiccResult<JsonElement> =
        transport.delete(AiccRoomKnowledgePaths.entry(roomId, entryId))
}
