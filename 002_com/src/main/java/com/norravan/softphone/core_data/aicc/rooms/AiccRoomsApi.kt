/*
 * Exposes the AICC rooms, presence, connector and operator-group endpoints as one suspend method
 * each, and every method is a single call on the injected AiccTransport. Each method builds either
 * a query map for a GET or a JSON body for a POST, and returns the transport's AiccResult envelope
 * without parsing it. Collection endpoints use literal paths under three service prefixes, while
 * per-room and per-session actions get their paths from AiccRoomsPaths. The four handoff actions
 * (bind, make-main, move, rebind) pass HANDOFF_TIMEOUT to the transport. The class keeps no state
 * besides the transport, so calls need no particular order.
 */
package com.norravan.softphone.core_data.aicc.rooms

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core_data.aicc.AiccTransport
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Typed AICC rooms surface. Returns the raw [AiccResult] envelope.
 */
class AiccRoomsApi(private val transport: AiccTransport) {

    /** List rooms of the given view. */
    suspend fun rooms(
        view: String,
        limit: Int,
        cursor: String?,
        threads: String? = "card",
        filter: Map<String, String> = emptyMap(),
    ): AiccResult<JsonElement> {
        // buildMap fills a LinkedHashMap, so a later put with the same key replaces the earlier
        // value. Because of this, the order of the steps below decides which value wins when keys
        // collide.
        val query = buildMap {
            put("view", view)
            put("limit", limit.toString())
            // Passing null for threads leaves the parameter out of the query entirely. With the
            // default, the query carries threads=card.
            if (threads != null) put("threads", threads)
            // Filter entries come after view, limit and threads, so a filter key with the same
            // name overrides them. For example, filter view=archive replaces the view argument.
            putAll(filter)
            // A null or empty cursor is left out. The cursor is put last, so it overrides any
            // "cursor" entry that came in through the filter.
            if (!cursor.isNullOrEmpty()) put("cursor", cursor)
        }
        return transport.get("$PREFIX/api/v1/rooms", query)
    }

    /** Batch lookup: `?ids=a,b,c`. */
    suspend fun roomsByIds(ids: List<String>): AiccResult<JsonElement> =
        transport.get("$PREFIX/api/v1/rooms", mapOf("ids" to ids.joinToString(","), "threads" to "card"))

    /** Room counters for the given filter. */
    suspend fun counters(filter: Map<String, String>): AiccResult<JsonElement> =
        transport.get("$PREFIX/api/v1/rooms/counters", filter)

    /** Room snapshot. */
    suspend fun room(roomId: String, threads: String? = null): AiccResult<JsonElement> =
        transport.get(AiccRoomsPaths.room(roomId), if (threads != null) mapOf("threads" to threads) else emptyMap())

    /** Room search. */
    suspend fun search(query: String): AiccResult<JsonElement> =
        transport.get("$PREFIX/api/v1/rooms/search", mapOf("q" to query))

    /** Configured bots. */
    suspend fun bots(): AiccResult<JsonElement> = transport.get("$PREFIX/api/v1/bots")

    /** Resolve a contragent to its room(s). */
    suspend fun roomByContragent(contragentId: String): AiccResult<JsonElement> =
        transport.get(AiccRoomsPaths.byContragent(contragentId))

    /** Resolve a room's bound analysis room, read-only. */
    suspend fun analysisRoom(roomId: String, contragentId: String? = null): AiccResult<JsonElement> =
        transport.get(AiccRoomsPaths.roomAction(roomId, "analysis-room"), analysisQuery(contragentId))

    /** Create the room's analysis room on demand. */
    suspend fun createAnalysisRoom(roomId: String, contragentId: String?): AiccResult<JsonElement> =
        transport.post(AiccRoomsPaths.roomAction(roomId, "analysis-room"), query = analysisQuery(contragentId))

    /**
     * Shared by the GET and the POST on analysis-room so both send the same query. For example,
     * "c1" gives contragent=c1, and null gives no query parameters.
     */
    private fun analysisQuery(contragentId: String?): Map<String, String> =
        if (contragentId == null) emptyMap() else mapOf("contragent" to contragentId)

    /** The operator's custom feeds roster. */
    suspend fun feeds(): AiccResult<JsonElement> = transport.get("$PREFIX/api/v1/feeds")

    /** Enter the room. */
    suspend fun enter(roomId: String): AiccResult<JsonElement> =
        transport.post(AiccRoomsPaths.roomAction(roomId, "enter"))

    /** Mark the room as observed. */
    suspend fun observe(roomId: String): AiccResult<JsonElement> =
        transport.post(AiccRoomsPaths.roomAction(roomId, "observe"))

    /** Take a thread, optionally identified by its root event. */
    suspend fun take(roomId: String, threadRootEventId: String?): AiccResult<JsonElement> =
        transport.post(
            AiccRoomsPaths.roomAction(roomId, "take"),
            buildJsonObject {
                // When there is no root event id, the body is still sent as an empty JSON object
                // {}.
                if (threadRootEventId != null) put("threadRootEventId", threadRootEventId)
            },
        )

    /** Re-enter a session of the room. */
    suspend fun enterSession(roomId: String, sessionId: String): AiccResult<JsonElement> =
        transport.post(AiccRoomsPaths.session(roomId, sessionId, "enter"))

    /**
     * Sends the user ids as a JSON array in list order. An empty list still sends "userIds": [].
     */
    suspend fun mentions(roomId: String, userIds: List<String>): AiccResult<JsonElement> =
        transport.post(
            AiccRoomsPaths.roomAction(roomId, "mentions"),
            buildJsonObject { put("userIds", buildJsonArray { userIds.forEach { add(it) } }) },
        )

    /**
     * A POST to the room's reidentify action with only the path: no body and no query.
     */
    suspend fun reidentify(roomId: String): AiccResult<JsonElement> =
        transport.post(AiccRoomsPaths.roomAction(roomId, "reidentify"))

    /** Bind a participant to a client in the room. */
    suspend fun bind(
        roomId: String,
        participantKey: String,
        clientKey: String,
    ): AiccResult<JsonElement> =
        transport.post(
            AiccRoomsPaths.roomAction(roomId, "bind"),
            buildJsonObject {
                // Both keys are always present in the body, because the parameters are non-null.
                put("participantKey", participantKey)
                // This request passes HANDOFF_TIMEOUT (60 000 ms) to the transport, as make-main,
                // move and rebind also do.
                put("clientKey", clientKey)
            },
            timeout = HANDOFF_TIMEOUT,
        )

    /**
     * A session-level action with no body, built through AiccRoomsPaths.session like work,
     * no-reply and finish.
     */
    suspend fun reopen(roomId: String, sessionId: String): AiccResult<JsonElement> =
        transport.post(AiccRoomsPaths.session(roomId, sessionId, "reopen"))

    /** Toggle a session's in-work flag. */
    suspend fun sessionWork(roomId: String, sessionId: String, inWork: Boolean): AiccResult<JsonElement> =
        transport.post(
            AiccRoomsPaths.session(roomId, sessionId, "work"),
            buildJsonObject { put("inWork", inWork) },
        )

    /**
     * A POST with no body to the session's no-reply action.
     */
    suspend fun noReply(roomId: String, sessionId: String): AiccResult<JsonElement> =
        transport.post(AiccRoomsPaths.session(roomId, sessionId, "no-reply"))

    /** Finish via the room-level session endpoint. */
    suspend fun finish(roomId: String, sessionId: String): AiccResult<JsonElement> =
        transport.post(AiccRoomsPaths.session(roomId, sessionId, "finish"))

    /**
     * makeMain, moveSession and rebindSession send the same body shape, {"partyId": ...}, with the
     * same timeout. They differ only in the action segment passed to AiccRoomsPaths.session.
     */
    suspend fun makeMain(
        roomId: String,
        sessionId: String,
        partyId: String,
    ): AiccResult<JsonElement> =
        transport.post(
            AiccRoomsPaths.session(roomId, sessionId, "make-main"),
            buildJsonObject { put("partyId", partyId) },
            timeout = HANDOFF_TIMEOUT,
        )

    /**
     * Same request shape as makeMain, posted to the "move" action.
     */
    suspend fun moveSession(
        roomId: String,
        sessionId: String,
        partyId: String,
    ): AiccResult<JsonElement> =
        transport.post(
            AiccRoomsPaths.session(roomId, sessionId, "move"),
            buildJsonObject { put("partyId", partyId) },
            timeout = HANDOFF_TIMEOUT,
        )

    /**
     * Same request shape as makeMain, posted to the "rebind" action.
     */
    suspend fun rebindSession(
        roomId: String,
        sessionId: String,
        partyId: String,
    ): AiccResult<JsonElement> =
        transport.post(
            AiccRoomsPaths.session(roomId, sessionId, "rebind"),
            buildJsonObject { put("partyId", partyId) },
            timeout = HANDOFF_TIMEOUT,
        )

    // --- email ---

    /** Resolve an external email address to its room via the connector. */
    suspend fun emailRoom(address: String, connectorId: String): AiccResult<JsonElement> =
        transport.post(
            "$PREFIX/api/v1/rooms/by-email",
            buildJsonObject {
                // The lookup is a POST with a JSON body rather than a GET query, so the address
                // travels in the body.
                put("address", address)
                // The connector id is sent next to the address in the same body.
                put("connectorId", connectorId)
            },
        )

    // --- presence heartbeat ---

    /** Keep the operator's presence alive for the given rooms. */
    suspend fun heartbeat(rooms: List<String>, activeAt: String? = null): AiccResult<JsonElement> =
        transport.post(
            "$PREFIX/api/v1/operators/me/heartbeat",
            buildJsonObject {
                // Room ids go out as a JSON array in list order. An empty list still sends
                // "rooms": [].
                put("rooms", buildJsonArray { rooms.forEach { add(it) } })
                // activeAt is added only when it is non-null. The string is passed through
                // unchanged, with no format check here.
                if (activeAt != null) put("activeAt", activeAt)
            },
        )

    /** End the presence session. */
    suspend fun bye(): AiccResult<JsonElement> =
        transport.post("$PREFIX/api/v1/operators/me/bye")

    /** Rooms kept alive by the operator's presence. */
    suspend fun presentRooms(): AiccResult<JsonElement> =
        transport.get("$PREFIX/api/v1/operators/me/rooms")

    // --- connectors and groups ---

    /** Configured connectors. */
    suspend fun connectors(): AiccResult<JsonElement> =
        transport.get("$CONNECTOR_PREFIX/api/v1/connectors")

    /** The operator's own groups. */
    suspend fun myGroups(): AiccResult<JsonElement> =
        transport.get("$ORCH_PREFIX/api/v1/operator-groups/mine")

    /** Groups with their employees. */
    suspend fun employees(): AiccResult<JsonElement> =
        transport.get("$ORCH_PREFIX/api/v1/operator-groups/employees")

    /**
     * These constants are private to the class. Every path built here starts with one of the three
     * prefixes.
     */
    private companion object {
        // Absolute service path prefixes.
        const val PREFIX = "/matrix-api"
        // Used only by connectors().
        const val CONNECTOR_PREFIX = "/connector-api"
        // Used only by myGroups() and employees().
        const val ORCH_PREFIX = "/orchestrator-api"
        // Request timeout in milliseconds for the handoff operations.
        const val HANDOFF_TIMEOUT = 60_000L
    }
}
