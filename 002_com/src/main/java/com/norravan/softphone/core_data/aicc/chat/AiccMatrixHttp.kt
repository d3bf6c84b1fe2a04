package com.norravan.softphone.core_data.aicc.chat

import com.norravan.softphone.core.model.aicc.chat.AiccMatrixEvent
import com.norravan.softphone.core.model.aicc.chat.AiccMessagesPage
import com.norravan.softphone.core.model.aicc.chat.AiccSyncResponse
import com.norravan.softphone.core.model.aicc.chat.aiccMatrixEventOf
import com.norravan.softphone.core.model.aicc.chat.aiccMessagesPageOf
import com.norravan.softphone.core.model.aicc.chat.aiccRelationsPageOf
import com.norravan.softphone.core.model.aicc.chat.aiccSyncResponseOf
import com.norravan.softphone.core.model.aicc.chat.allRelationPages
import io.ktor.http.HttpMethod
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.put
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.jsonObject

/**
 * Matrix Client-Server API helper bound to one session; every request goes
 * through [transport] with the session's access token.
 */
class AiccMatrixHttp(
    private val transport: AiccMatrixTransport,
    private val key: AiccMatrixKey,
) {
    val userId: String get() = key.userId
    val serverName: String get() = key.serverName

    private suspend fun call(
        method: HttpMethod,
        path: String,
        query: List<Pair<String, String>> = emptyList(),
        body: JsonObject? = null,
        base: String = "/_matrix/client/v3",
        timeoutMs: Long = 60_000,
    ): JsonObject =
        transport.matrix(key.accessToken, method, path, query, body, base, timeoutMs)

    /**
     * Room IDs contain characters such as '!' and ':', so they are percent-encoded into the path.
     */
    private fun room(roomId: String) = "/rooms/${encodeUriComponent(roomId)}"

    // ---------- Auth / session ----------

    /** Send an `m.read` receipt for [eventId] in [roomId]. */
    suspend fun readUpTo(roomId: String, eventId: String) {
        // The endpoint expects a JSON body, so an empty object is sent.
        call(
            HttpMethod.Post,
            "${room(roomId)}/receipt/m.read/${encodeUriComponent(eventId)}",
            body = EMPTY_BODY,
        )
    }

    /** Send an `m.read` receipt for [eventId] scoped to the thread [threadId],
     *  leaving the main timeline's receipt untouched. */
    suspend fun readInThread(roomId: String, eventId: String, threadId: String) {
        // This is the same endpoint as readUpTo; only the thread_id body scopes the receipt to the
        // thread.
        call(
            HttpMethod.Post,
            "${room(roomId)}/receipt/m.read/${encodeUriComponent(eventId)}",
            body = buildJsonObject { put("thread_id", threadId) },
        )
    }

    suspend fun logout() {
        // This invalidates the session's access token, so the server rejects later calls made with
        // this key.
        call(HttpMethod.Post, "/logout", body = EMPTY_BODY)
    }

    suspend fun join(roomId: String) {
        call(HttpMethod.Post, "/join/${encodeUriComponent(roomId)}", body = EMPTY_BODY)
    }

    // ---------- Sync ----------

    suspend fun createFilter(definition: JsonObject): String {
        val body = call(
            HttpMethod.Post,
            "/user/${encodeUriComponent(userId)}/filter",
            body = definition,
        )
        // Throws AiccMatrixException if filter_id is missing or is not a JSON string.
        return (body["filter_id"] as? JsonPrimitive)?.takeIf { it.isString }?.contentOrNull
            ?: throw AiccMatrixException()
    }

    suspend fun sync(since: String?, timeoutMs: Long, firstFilterId: String? = null): AiccSyncResponse {
        val query = buildList {
            // A null or empty since counts as a first sync, which uses firstFilterId and falls
            // back to AICC_FIRST_SYNC_FILTER; every later sync uses AICC_SYNC_FILTER.
            add("filter" to if (since.isNullOrEmpty()) (firstFilterId ?: AICC_FIRST_SYNC_FILTER) else AICC_SYNC_FILTER)
            add("timeout" to timeoutMs.toString())
            if (!since.isNullOrEmpty()) add("since" to since)
        }
        // The transport timeout is fixed at 35 s here rather than taken from timeoutMs, so the
        // long-poll timeout sent to the server must stay below 35 000 ms or the request is cut off
        // before the server answers.
        return aiccSyncResponseOf(call(HttpMethod.Get, "/sync", query, timeoutMs = 35_000))
    }

    // ---------- Rooms / messages ----------

    suspend fun earlier(roomId: String, from: String): AiccMessagesPage {
        // from is a pagination token from an earlier page; dir b walks back in time, 50 events per
        // page.
        val query = listOf(
            "dir" to "b",
            "from" to from,
            "limit" to "50",
            "filter" to "{\"types\":[\"m.room.message\",\"m.room.redaction\",\"m.reaction\",\"ai.contactcenter.delivery\"],\"lazy_load_members\":true}",
        )
        return aiccMessagesPageOf(call(HttpMethod.Get, "${room(roomId)}/messages", query))
    }

    /** Fetch the latest 50 timeline events of [roomId], newest first. */
    suspend fun recent(roomId: String): AiccMessagesPage {
        val query = listOf(
            "dir" to "b",
            "limit" to "50",
            "filter" to "{\"types\":[\"m.room.message\",\"m.room.redaction\",\"m.reaction\",\"ai.contactcenter.delivery\"],\"lazy_load_members\":true}",
        )
        return aiccMessagesPageOf(call(HttpMethod.Get, "${room(roomId)}/messages", query))
    }

    /** Fetch the latest 100 `ai.contactcenter.delivery` events of [roomId],
     *  newest first. */
    suspend fun recentDeliveries(roomId: String): AiccMessagesPage {
        val query = listOf(
            "dir" to "b",
            "limit" to "100",
            "filter" to "{\"types\":[\"ai.contactcenter.delivery\"]}",
        )
        return aiccMessagesPageOf(call(HttpMethod.Get, "${room(roomId)}/messages", query))
    }

    suspend fun typing(roomId: String, typing: Boolean, timeoutMs: Long) {
        call(
            HttpMethod.Put,
            "${room(roomId)}/typing/${encodeUriComponent(userId)}",
            body = buildJsonObject {
                put("typing", typing)
                // A timeout is only sent when typing starts; stopping needs none.
                if (typing) put("timeout", timeoutMs)
            },
        )
    }

    // ---------- Send ----------

    suspend fun send(roomId: String, txnId: String, content: JsonObject): String =
        eventIdOf(
            call(
                HttpMethod.Put,
                "${room(roomId)}/send/m.room.message/${encodeUriComponent(txnId)}",
                body = content,
            ),
        )

    /**
     * Reusing the same txnId lets the server treat a retried PUT as the same event instead of
     * creating a duplicate.
     */
    suspend fun react(roomId: String, txnId: String, content: JsonObject): String =
        eventIdOf(
            call(
                HttpMethod.Put,
                "${room(roomId)}/send/m.reaction/${encodeUriComponent(txnId)}",
                body = content,
            ),
        )

    suspend fun redact(roomId: String, eventId: String, txnId: String) {
        call(
            HttpMethod.Put,
            "${room(roomId)}/redact/${encodeUriComponent(eventId)}/${encodeUriComponent(txnId)}",
            body = EMPTY_BODY,
        )
    }

    // ---------- Thread replays / deep replies ----------

    /** All events related to [root], fetched recursively from the relations
     *  endpoint, following the `from` continuation until exhausted. */
    suspend fun threadEvents(roomId: String, root: String): List<AiccMatrixEvent> =
        allRelationPages { from ->
            val query = buildList {
                // recurse also returns relations of relations, so replies nested inside the thread
                // are included.
                add("recurse" to "true")
                add("dir" to "b")
                add("limit" to "100")
                // The first page has no token; later pages resume from the token that
                // allRelationPages passes in.
                if (from != null) add("from" to from)
            }
            // The relations endpoint is served under the v1 prefix, not v3.
            aiccRelationsPageOf(
                call(
                    HttpMethod.Get,
                    "${room(roomId)}/relations/${encodeUriComponent(root)}",
                    query,
                    base = "/_matrix/client/v1",
                ),
            )
        }

    // ---------- Account data ----------

    private fun accountData(type: String) =
        "/user/${encodeUriComponent(userId)}/account_data/${encodeUriComponent(type)}"

    suspend fun userData(type: String): JsonObject? =
        try {
            call(HttpMethod.Get, accountData(type))
        } catch (error: AiccMatrixException) {
            // A 404 means no account data of this type exists yet and yields null; every other
            // failure is rethrown.
            if (error.status == 404) null else throw error
        }

    suspend fun setUserData(type: String, content: JsonObject) {
        call(HttpMethod.Put, accountData(type), body = content)
    }

    // ---------- Single event ----------

    suspend fun event(roomId: String, eventId: String): AiccMatrixEvent =
        aiccMatrixEventOf(call(HttpMethod.Get, "${room(roomId)}/event/${encodeUriComponent(eventId)}"))
            ?: throw AiccMatrixException()

    // ---------- Helpers ----------

    private fun eventIdOf(response: JsonObject): String =
        (response["event_id"] as? JsonPrimitive)?.takeIf { it.isString }?.contentOrNull
            ?: throw AiccMatrixException()
}

/**
 * `/sync` filter JSON with the given per-room timeline `limit`. The timeline
 * admits messages, redactions, reactions and `ai.contactcenter.delivery`
 * events, and `unread_thread_notifications` is requested.
 */
private fun syncFilter(limit: Int): String = """{"presence":{"types":[]},"account_data":{"types":["ai.contactcenter.read_marks"]},"room":{"ephemeral":{"types":["m.receipt","m.typing"]},"account_data":{"types":["ai.contactcenter.read_marks"]},"state":{"types":["m.room.member"],"lazy_load_members":true},"timeline":{"types":["m.room.message","m.room.redaction","m.reaction","ai.contactcenter.delivery"],"limit":$limit,"unread_thread_notifications":true}}}"""

/** The first sync's filter: one timeline event per room. */
val AICC_FIRST_SYNC_FILTER: String = syncFilter(1)

/** Steady-state `/sync` filter with [AICC_RECENT_LIMIT] timeline events per room. */
val AICC_SYNC_FILTER: String = syncFilter(AICC_RECENT_LIMIT)

/** Both sync filters joined, so a change to either one changes the signature. */
val AICC_SYNC_FILTER_SIGNATURE: String = "$AICC_FIRST_SYNC_FILTER|$AICC_SYNC_FILTER"

/** Timeline events per room in a steady-state sync. */
const val AICC_RECENT_LIMIT: Int = 50

/** Room event filter for history requests, with members loaded lazily. */
const val AICC_HISTORY_FILTER: String = """{"types":["m.room.message","m.room.redaction","m.reaction","ai.contactcenter.delivery"],"lazy_load_members":true}"""

/** Empty JSON object. */
internal val EMPTY_BODY = JsonObject(emptyMap())

/** Room event filter admitting only `ai.contactcenter.delivery` events. */
const val AICC_DELIVERIES_FILTER: String = """{"types":["ai.contactcenter.delivery"]}"""

/**
 * The first sync's filter with its room section limited to [rooms]. Keys
 * already present in the room section take precedence over the added
 * `rooms` list.
 */
fun aiccFirstSyncFilter(rooms: List<String>): JsonObject {
    val base = Json.parseToJsonElement(AICC_FIRST_SYNC_FILTER).jsonObject
    // A filter without a room section yields one holding only `rooms`.
    val room = base["room"]?.jsonObject.orEmpty()
    // Replaces the whole `room` key of the base. Entries of the base room section are added after
    // `rooms`, so an existing `rooms` key wins. For rooms ["!a","!b"] the section becomes
    // {"rooms":["!a","!b"],"ephemeral":…,"timeline":{…"limit":1…}}. An empty list still adds
    // `"rooms":[]` rather than leaving the key out.
    return JsonObject(
        base + ("room" to JsonObject(mapOf("rooms" to JsonArray(rooms.map(::JsonPrimitive))) + room)),
    )
}
