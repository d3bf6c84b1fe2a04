/*
 * Implements the conference repository over HTTP using a Ktor client that talks to a JSON backend.
 * Each read or join call builds an endpoint from one base URL and sends it through requestJson. It
 * then removes an optional "result" wrapper with unwrapResult and maps the JSON into conference
 * models, trying alternate key names and falling back to defaults. requestJson is the single
 * network path: it throws on transport failure or a non-2xx status. A blank or unparsable body
 * becomes an empty JsonObject, so the mappers produce defaults instead of failing. The mapping
 * extensions after the class are shared by getRooms, getRoomSession and joinRoom.
 */
package com.norravan.softphone.core_data.repository

import com.norravan.softphone.core.model.conference.ConferenceConnection
import com.norravan.softphone.core.model.conference.ConferenceGroup
import com.norravan.softphone.core.model.conference.ConferenceJoinResponse
import com.norravan.softphone.core.model.conference.ConferenceParticipant
import com.norravan.softphone.core.model.conference.ConferenceRecording
import com.norravan.softphone.core.model.conference.ConferenceRoom
import com.norravan.softphone.core.model.conference.ConferenceRoomSessionState
import com.norravan.softphone.core.repository.ConferenceRepository
import com.norravan.softphone.core.utils.DiagLog
import io.ktor.client.HttpClient
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.isSuccess
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import com.norravan.softphone.core.model.conference.ConferenceSession
import com.norravan.softphone.core.model.conference.ConferenceSessionPolicy
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.longOrNull

class ConferenceRepositoryImpl(
    private val client: HttpClient,
) : ConferenceRepository {

    /**
     * This instance is used only by parseToJsonElement in requestJson, where isLenient lets
     * relaxed JSON such as unquoted strings parse.
     */
    private val json: Json = Json {
        ignoreUnknownKeys = true
        explicitNulls = false
        isLenient = true
    }

    override suspend fun getRooms(
        includeArchived: Boolean,
    ): List<ConferenceRoom> {
        // includeArchived goes into the query string as the literal text true or false.
        val endpoint = joinUrl(
            conferenceBaseUrl(),
            "api/protected/v1/conference/rooms?includeArchived=$includeArchived",
        )
        val payload = requestJson(endpoint, method = HttpMethod.Get)
        val data = payload.unwrapResult()
        // The server may return a bare array or an object holding "rooms"; any other element
        // yields an empty list.
        val arr = when (data) {
            is JsonArray -> data
            is JsonObject -> data["rooms"].asArray()
            else -> JsonArray(emptyList())
        }
        // Entries with none of roomId, id or name make toConferenceRoomOrNull return null and are
        // dropped.
        return arr.mapNotNull { element ->
            element.asObject().toConferenceRoomOrNull()
        }
    }

    override suspend fun getGroups(): List<ConferenceGroup> {
        val endpoint = joinUrl(conferenceBaseUrl(), "api/protected/v1/conference/groups")
        val payload = requestJson(endpoint, method = HttpMethod.Get)
        val data = payload.unwrapResult()
        val arr = when (data) {
            is JsonArray -> data
            is JsonObject -> data["groups"].asArray()
            else -> JsonArray(emptyList())
        }
        return arr.mapNotNull { element ->
            val obj = element.asObject()
            // An entry with neither groupId nor id is skipped, and the name defaults to the id, so
            // {"id":"g1"} becomes group g1 named g1 with empty timestamps.
            val id = obj.string("groupId") ?: obj.string("id") ?: return@mapNotNull null
            ConferenceGroup(
                groupId = id,
                name = obj.string("name") ?: id,
                createdAt = obj.string("createdAt").orEmpty(),
                updatedAt = obj.string("updatedAt").orEmpty(),
            )
        }
    }

    override suspend fun getRoomSession(
        roomId: String,
    ): ConferenceRoomSessionState {
        val endpoint = joinUrl(
            conferenceBaseUrl(),
            "api/protected/v1/conference/rooms/$roomId/session",
        )
        val payload = requestJson(endpoint, method = HttpMethod.Get)
        // Missing fields default to an inactive room with zero humans, and roomId falls back to
        // the requested one.
        val root = payload.unwrapResult().asObject()
        return ConferenceRoomSessionState(
            roomId = root.string("roomId") ?: roomId,
            active = root.bool("active", false),
            currentHumanCount = root.int("currentHumanCount", 0),
            pendingStopAt = root.long("pendingStopAt"),
            session = root["session"].asObject().toConferenceSessionOrNull(roomId),
        )
    }

    override suspend fun joinRoom(
        roomId: String,
        participantName: String?,
    ): ConferenceJoinResponse {
        val endpoint = joinUrl(conferenceBaseUrl(), "api/protected/v1/conference/join")
        val body = buildJsonObject {
            put("roomId", roomId)
            // A null or blank participantName is left out of the request body entirely instead of
            // being sent as an empty string.
            participantName
                ?.takeIf { it.isNotBlank() }
                ?.let { put("participantName", it) }
        }
        val payload = requestJson(endpoint, method = HttpMethod.Post, body = body)
        val root = payload.unwrapResult().asObject()

        // A response without "ok" counts as success; only an explicit false throws, using the
        // server's "error" text when present.
        val ok = root.bool("ok", true)
        if (!ok) {
            error(root.string("error") ?: "Ошибка входа в конференцию")
        }

        // Without a usable room object, a minimal room is built from roomId for its id, name, path
        // and title.
        val room = root["room"].asObject().toConferenceRoomOrNull()
            ?: ConferenceRoom(
                id = roomId,
                name = roomId,
                conferencePath = roomId,
                title = roomId,
            )

        // The identity falls back to "local", the name to the caller's argument or "Softphone
        // User", and the role to "participant".
        val participantObj = root["participant"].asObject()
        val participant = ConferenceParticipant(
            identity = participantObj.string("identity") ?: participantObj.string("participantId") ?: "local",
            name = participantObj.string("name") ?: participantName.orEmpty().ifBlank { "Softphone User" },
            role = participantObj.string("role") ?: "participant",
        )

        // The url and token are both required: a missing one throws IllegalStateException and
        // aborts the join, even after the server reported ok.
        val connectionObj = root["connection"].asObject()
        val connection = ConferenceConnection(
            url = connectionObj.string("url")
                ?: error("Conference connection url missing"),
            token = connectionObj.string("token")
                ?: error("Conference connection token missing"),
        )

        return ConferenceJoinResponse(
            room = room,
            participant = participant,
            connection = connection,
        )
    }

    override suspend fun leaveRoom(roomId: String) = Unit

    override suspend fun getParticipants(
        roomId: String,
    ): List<ConferenceParticipant> = emptyList()

    override suspend fun startRecording(roomId: String) = Unit

    override suspend fun stopRecording(roomId: String) = Unit

    override suspend fun getRecordings(
        roomId: String,
    ): List<ConferenceRecording> = emptyList()

    /**
     * The request is sent with the common headers and the status is checked. The body is then
     * parsed, with empty-object fallbacks, and the raw element is returned for the caller to
     * unwrap.
     */
    private suspend fun requestJson(
        url: String,
        method: HttpMethod,
        body: kotlinx.serialization.json.JsonElement? = null,
    ): kotlinx.serialization.json.JsonElement {
        // Only transport failures are logged here; HTTP error statuses are handled below.
        val response = runCatching {
            // Exceptions from sending are logged with method, URL, exception class and message,
            // then rethrown by getOrThrow.
            client.request(url) {
                this.method = method
                applyCommonHeaders(this, body)
            }
        }.onFailure { t ->
            DiagLog.e(
                "Conference",
                "${method.value} $url → ${t::class.simpleName}: ${t.message}",
            )
        }.getOrThrow()
        // The body is read before the status check so that error responses can be logged and
        // included in the thrown message.
        val text = response.bodyAsText()
        DiagLog.d(
            "Conference",
            "${method.value} $url → HTTP ${response.status.value} (${text.length} bytes)",
        )
        if (!response.status.isSuccess()) {
            // The exception message keeps at most the first 500 characters. The log line also
            // flattens newlines and keeps at most 300.
            val tail = if (text.length > 500) text.take(500) else text
            DiagLog.e(
                "Conference",
                "cuerpo del error: ${tail.replace("\n", " ").take(300)}",
            )
            error("HTTP ${response.status.value} at $url: $tail")
        }
        // A blank body returns an empty object, so callers apply their defaults; joinRoom would
        // then fail on the missing connection url.
        if (text.isBlank()) {
            return JsonObject(emptyMap())
        }
        // Unparsable text is also turned into an empty object rather than raising a parse error.
        return runCatching { json.parseToJsonElement(text) }.getOrElse { JsonObject(emptyMap()) }
    }

    private fun applyCommonHeaders(
        builder: HttpRequestBuilder,
        body: JsonElement?,
    ) {
        // Accept is always sent; Content-Type and the body only when a body is given.
        builder.headers.append(HttpHeaders.Accept, ContentType.Application.Json.toString())
        if (body != null) {
            builder.headers.append(HttpHeaders.ContentType, ContentType.Application.Json.toString())
            // Важно: явно пишем терминальный body как String.
            builder.setBody(body.toString())
        }
    }

    /**
     * Every endpoint in this class is built from this single value through joinUrl.
     */
    private fun conferenceBaseUrl(): String = "https://backoffice.example"
}

// Responses may wrap their payload in a "result" field; fall back to the element itself.
internal fun JsonElement.unwrapResult(): JsonElement {
    // Only an object with a "result" key is unwrapped; {"result":[...]} yields the array, and a
    // bare array passes through unchanged.
    if (this is JsonObject && this["result"] != null) return this["result"]!!
    return this
}

internal fun JsonObject.toConferenceRoomOrNull(): ConferenceRoom? {
    // The id is taken from roomId, then id, then name. Without any of them the object is not a
    // room.
    val id = string("roomId") ?: string("id") ?: string("name") ?: return null
    val displayName = string("displayName") ?: string("title") ?: string("name") ?: id
    // This value is used for both name and livekitRoomName. For example,
    // {"id":"r1","name":"sales"} gives id r1, name sales and displayName sales.
    val livekitRoomName = string("livekitRoomName") ?: string("name") ?: id
    val slug = string("conferencePath") ?: ""
    val groupId = string("groupId")?.takeIf { it.isNotBlank() }
    // Recording counts as enabled unless the server sends false.
    val recordingEnabled = bool("recordingEnabled", true)
    val sessionPolicy = this["sessionPolicy"].asObject().toSessionPolicy()
    val maxParticipants = intOrNull("maxParticipants")
    val type = string("type") ?: "meeting"
    // A string primitive gives its content, JSON null gives "", and an object or array gives its
    // compact JSON text.
    val metadata = this["metadata"].stringOrJson()
    // The inner call is the default, so numParticipants wins, then participantsCount, then 0.
    val numParticipants = int("numParticipants", int("participantsCount", 0))
    val createdAt = string("createdAt") ?: ""
    val updatedAt = string("updatedAt") ?: ""
    val archivedAt = string("archivedAt")

    return ConferenceRoom(
        id = id,
        name = livekitRoomName,
        displayName = displayName,
        title = displayName,
        livekitRoomName = livekitRoomName,
        conferencePath = slug,
        groupId = groupId,
        recordingEnabled = recordingEnabled,
        sessionPolicy = sessionPolicy,
        maxParticipants = maxParticipants,
        type = type,
        metadata = metadata,
        participantsCount = numParticipants,
        createdAt = createdAt,
        updatedAt = updatedAt,
        archivedAt = archivedAt
    )
}

private fun JsonObject.toSessionPolicy(): ConferenceSessionPolicy {
    // An absent policy, or one missing keys, falls back to minHumans 2 and endGraceMs 90000.
    val minHumans = int("minHumans", 2)
    val endGraceMs = long("endGraceMs") ?: 90_000L
    return ConferenceSessionPolicy(minHumans = minHumans, endGraceMs = endGraceMs)
}

internal fun JsonObject.toConferenceSessionOrNull(roomIdFallback: String): ConferenceSession? {
    // An empty object, or one without sessionId or id, means there is no current session.
    if (this.isEmpty()) return null
    val sessionId = string("sessionId") ?: string("id") ?: return null
    return ConferenceSession(
        sessionId = sessionId,
        roomId = string("roomId") ?: roomIdFallback,
        roomName = string("roomName") ?: string("livekitRoomName") ?: "",
        startedAt = string("startedAt") ?: "",
        endedAt = string("endedAt"),
        participantCount = int("participantCount", int("currentHumanCount", 0))
    )
}

/**
 * A missing element maps to an empty string, so ConferenceRoom.metadata is never null.
 */
private fun JsonElement?.stringOrJson(): String {
    if (this == null) return ""
    if (this is JsonPrimitive) return this.contentOrNull ?: ""
    return this.toString()
}

