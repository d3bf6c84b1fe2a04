/*
 * Wraps the backend HTTP calls for unidentified room participants: it lists rooms and contacts,
 * applies per-participant actions, creates contragents, re-runs identification and searches
 * contragents. Every method delegates to the one AiccTransport and returns its
 * AiccResult<JsonElement> without parsing it. The grouping, spam, unmark-domain and naming actions
 * go through the private action helper, which uses the transport's default timeout. Contragent
 * creation and identify-again post directly with an explicit 60000L timeout. The class keeps no
 * state of its own beyond the transport.
 */
package com.norravan.softphone.core_data.aicc.unidentified

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core_data.aicc.AiccTransport
import com.norravan.softphone.core_data.aicc.rooms.AiccRoomsPaths
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class AiccUnidentifiedApi(private val transport: AiccTransport) {
    suspend fun rooms(): AiccResult<JsonElement> = transport.get("/orchestrator-api/api/v1/unidentified/rooms")

    /**
     * clientKey goes into the path built by AiccUnidentifiedPaths.contacts, while group is sent as
     * a query parameter.
     */
    suspend fun contacts(clientKey: String, group: String): AiccResult<JsonElement> =
        transport.get(
            path = AiccUnidentifiedPaths.contacts(clientKey),
            params = mapOf("group" to group),
        )

    /**
     * This method, spam and name differ only in the action segment and the second body key, and
     * they always send both keys.
     */
    suspend fun group(
        roomId: String,
        participantKey: String,
        group: String,
    ): AiccResult<JsonElement> =
        action(
            roomId = roomId,
            action = "group",
            body =
                buildJsonObject {
                    put("participantKey", participantKey)
                    put("group", group)
                },
        )

    suspend fun spam(
        roomId: String,
        participantKey: String,
        scope: String,
    ): AiccResult<JsonElement> =
        action(
            roomId = roomId,
            action = "spam",
            body =
                buildJsonObject {
                    put("participantKey", participantKey)
                    put("scope", scope)
                },
        )

    /**
     * The body carries only participantKey, because the action segment alone selects the
     * operation.
     */
    suspend fun unmarkDomain(
        roomId: String,
        participantKey: String,
    ): AiccResult<JsonElement> =
        action(
            roomId = roomId,
            action = "unmark-domain",
            body =
                buildJsonObject {
                    put("participantKey", participantKey)
                },
        )

    suspend fun name(
        roomId: String,
        participantKey: String,
        name: String,
    ): AiccResult<JsonElement> =
        action(
            roomId = roomId,
            action = "name",
            body =
                buildJsonObject {
                    put("participantKey", participantKey)
                    put("name", name)
                },
        )

    suspend fun createContragent(
        roomId: String,
        participantKey: String,
        legalType: String,
        name: String?,
        ownerName: String? = null,
    ): AiccResult<JsonElement> =
        transport.post(
            path = AiccUnidentifiedPaths.action(roomId, "create-contragent"),
            body =
                buildJsonObject {
                    put("participantKey", participantKey)
                    put("legalType", legalType)
                    // A null name or ownerName is left out of the JSON rather than sent as null.
                    // For example, name="Acme" and ownerName=null yields the keys participantKey,
                    // legalType and name.
                    name?.let { put("name", it) }
                    ownerName?.let { put("ownerName", it) }
                },
            timeout = 60000L,
        )

    /**
     * Targets a session rather than a participant, so the body has no participantKey. The path
     * comes from AiccRoomsPaths.session with the same create-contragent segment.
     */
    suspend fun createSessionContragent(
        roomId: String,
        sessionId: String,
        legalType: String,
        name: String?,
    ): AiccResult<JsonElement> =
        transport.post(
            path = AiccRoomsPaths.session(roomId, sessionId, "create-contragent"),
            body =
                buildJsonObject {
                    put("legalType", legalType)
                    name?.let { put("name", it) }
                },
            timeout = 60000L,
        )

    /**
     * Posts directly instead of through action() so that it gets the explicit 60000L timeout, as
     * contragent creation does.
     */
    suspend fun identifyAgain(
        roomId: String,
        participantKey: String,
    ): AiccResult<JsonElement> =
        transport.post(
            path = AiccUnidentifiedPaths.action(roomId, "identify-again"),
            body =
                buildJsonObject {
                    put("participantKey", participantKey)
                },
            timeout = 60000L,
        )

    /**
     * The query is trimmed before sending, so "  abc " goes out as q=abc. An all-whitespace query
     * is still sent, with an empty q.
     */
    suspend fun searchContragents(query: String): AiccResult<JsonElement> =
        transport.get(
            path = "/matrix-api/api/v1/contragents/search",
            params = mapOf("q" to query.trim()),
        )

    // Posts a room action with the default transport timeout.
    private suspend fun action(
        roomId: String,
        action: String,
        body: JsonObject,
    ): AiccResult<JsonElement> =
        transport.post(AiccUnidentifiedPaths.action(roomId, action), body)
}
