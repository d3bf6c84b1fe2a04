/*
 * Sends tag requests by building small JSON bodies with kotlinx.serialization and passing them to
 * the matching AiccTransport verb. Every result comes back as an unparsed AiccResult of
 * JsonElement. Collection calls use the fixed tags path, while calls about one tag or one room
 * binding get their path from AiccTagsPaths.
 */
package com.norravan.softphone.core_data.aicc.tags

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core_data.aicc.AiccTransport
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * `/tags` domain — tag CRUD + room bind/unbind. Bodies and results are raw [JsonElement] wrapped in
 * [com.norravan.softphone.core.model.aicc.AiccResult].
 */
class AiccTagsApi(private val transport: AiccTransport) {

    // TAGS & FILTERING
    suspend fun tags(): AiccResult<JsonElement> = transport.get("/orchestrator-api/api/v1/tags")

    suspend fun create(name: String, color: String): AiccResult<JsonElement> =
        transport.post(
            "/orchestrator-api/api/v1/tags",
            buildJsonObject {
                put("name", name)
                put("color", color)
            },
        )

    /** Partial update — only the non-null fields are sent. */
    suspend fun update(id: String, name: String?, color: String?): AiccResult<JsonElement> =
        transport.patch(AiccTagsPaths.tag(id), patchBody(name, color))

    /**
     * Bulk delete puts the ids in the request body as an "ids" array, in list order; an empty list
     * sends an empty array.
     */
    suspend fun delete(ids: List<String>): AiccResult<JsonElement> =
        transport.delete(
            "/orchestrator-api/api/v1/tags",
            buildJsonObject { put("ids", buildJsonArray { ids.forEach { add(it) } }) },
        )

    suspend fun bind(roomId: String, tagId: String): AiccResult<JsonElement> =
        transport.post(AiccTagsPaths.roomTags(roomId), buildJsonObject { put("tagId", tagId) })

    /**
     * Unlike bind, which sends tagId in the body, unbind names the binding only through the path
     * and sends no body.
     */
    suspend fun unbind(roomId: String, tagId: String): AiccResult<JsonElement> =
        transport.delete(AiccTagsPaths.roomTag(roomId, tagId))

    private fun patchBody(name: String?, color: String?): JsonObject =
        buildJsonObject {
            // A null argument is left out of the body rather than sent as JSON null, so update
            // with both fields null sends {}.
            if (name != null) put("name", name)
            if (color != null) put("color", color)
        }
}
