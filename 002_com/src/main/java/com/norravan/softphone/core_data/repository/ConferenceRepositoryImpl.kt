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

/**
 * Maps the conference HTTP endpoints to model objects; errors surface as exceptions from request
 * or IllegalStateException.
 */
class ConferenceRepositoryImpl(
    private val client: HttpClient,
) : ConferenceRepository {

    /**
     * Unknown keys are ignored and lenient parsing is on, so extra or loosely formatted fields do
     * not break decoding.
     */
    private val json: Json = Json {
        ignoreUnknownKeys = true
        explicitNulls = false
        isLenient = true
    }

    override suspend fun getRooms(
        includeArchived: Boolean,
    ): List<ConferenceRoom> {
        val endpoint = joinUrl(
            conferenceBaseUrl(),
            "api/protected/v1/conference/rooms?includeArchived=$includeArchived",
        )
        val payload = requestJson(endpoint, method = HttpMethod.Get)
        val data = unwrapResult(payload)
        // The result may be a bare array or an object holding it under "rooms"; any other shape
        // gives an empty list.
        val arr = when (data) {
            is JsonArray -> data
            is JsonObject -> asArray(data["rooms"])
            else -> JsonArray(emptyList())
        }
        return arr.mapNotNull { element ->
            toConferenceRoomOrNull(asObject(element))
        }
    }

    override suspend fun getGroups(): List<ConferenceGroup> {
        val endpoint = joinUrl(conferenceBaseUrl(), "api/protected/v1/conference/groups")
        val payload = requestJson(endpoint, method = HttpMethod.Get)
        val data = unwrapResult(payload)
        val arr = when (data) {
            is JsonArray -> data
            is JsonObject -> asArray(data["groups"])
            else -> JsonArray(emptyList())
        }
        return arr.mapNotNull { element ->
            val obj = asObject(element)
            // Entries with neither "groupId" nor "id" are dropped; the title falls back to the id.
            val id = string(obj, "groupId") ?: string(obj, "id") ?: return@mapNotNull null
            ConferenceGroup(
                groupId = id,
                title = string(obj, "name") ?: id,
                createdAt = string(obj, "createdAt").orEmpty(),
                updatedAt = string(obj, "updatedAt").orEmpty(),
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
        val root = asObject(unwrapResult(payload))
        // The response's roomId wins over the requested one.
        return ConferenceRoomSessionState(
            roomId = string(root, "roomId") ?: roomId,
            active = bool(root, "active", false),
            currentHumanCount = int(root, "currentHumanCount", 0),
            pendingStopAt = long(root, "pendingStopAt"),
            session = toConferenceSessionOrNull(asObject(root["session"]), roomId),
        )
    }

    override suspend fun joinRoom(
        roomId: String,
        participantName: String?,
    ): ConferenceJoinResponse {
        val endpoint = joinUrl(conferenceBaseUrl(), "api/protected/v1/conference/join")
        val body = buildJsonObject {
            put("roomId", roomId)
            // A blank or null name leaves the field out of the body entirely.
            participantName
                ?.takeIf { it.isNotBlank() }
                ?.let { put("participantName", it) }
        }
        val payload = requestJson(endpoint, method = HttpMethod.Post, body = body)
        val root = asObject(unwrapResult(payload))

        // A missing "ok" counts as success; only an explicit false aborts the join.
        val ok = bool(root, "ok", true)
        if (!ok) {
            error(string(root, "error") ?: "Ошибка входа в конференцию")
        }

        // Without a usable "room" object, roomId also serves as slug and title.
        val room = toConferenceRoomOrNull(asObject(root["room"]))
            ?: ConferenceRoom(
                roomId = roomId,
                slug = roomId,
                title = roomId,
            )

        val participantObj = asObject(root["participant"])
        // canPublish is always true, whatever the response says.
        val participant = ConferenceParticipant(
            identity = string(participantObj, "identity") ?: string(participantObj, "participantId") ?: "local",
            name = string(participantObj, "name") ?: participantName.orEmpty().ifBlank { "Softphone User" },
            role = string(participantObj, "role") ?: "participant",
            canPublish = true,
        )

        // url and token have no fallback: a join without both throws IllegalStateException, unlike
        // the other fields, which use defaults.
        val connectionObj = asObject(root["connection"])
        val connection = ConferenceConnection(
            url = string(connectionObj, "url")
                ?: error("Conference connection url missing"),
            token = string(connectionObj, "token")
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

    private suspend fun requestJson(
        url: String,
        method: HttpMethod,
        body: kotlinx.serialization.json.JsonElement? = null,
    ): kotlinx.serialization.json.JsonElement {
        // Only transport failures are logged here; HTTP error statuses are handled below.
        val response = runCatching {
            // Any exception from the call is logged and then rethrown by getOrThrow, so callers
            // still see the original exception.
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
        val text = response.bodyAsText()
        DiagLog.d(
            "Conference",
            "${method.value} $url → HTTP ${response.status.value} (${text.length} bytes)",
        )
        if (!response.status.isSuccess()) {
            // The thrown message keeps up to 500 characters of the body; the log line keeps 300,
            // with newlines flattened so it stays on one line.
            val tail = if (text.length > 500) text.take(500) else text
            DiagLog.e(
                "Conference",
                "cuerpo del error: ${tail.replace("\n", " ").take(300)}",
            )
            error("HTTP ${response.status.value} at $url: $tail")
        }
        // An empty success body, such as 204, becomes an empty object so that callers can read
        // fields without a null check.
        if (text.isBlank()) {
            return JsonObject(emptyMap())
        }
        // A body that is not valid JSON is treated like an empty object, so callers fall back to
        // their defaults instead of failing on parse.
        return runCatching { json.parseToJsonElement(text) }.getOrElse { JsonObject(emptyMap()) }
    }

    private fun applyCommonHeaders(
        builder: HttpRequestBuilder,
        body: JsonElement?,
    ) {
        builder.headers.append(HttpHeaders.Accept, ContentType.Application.Json.toString())
        if (body != null) {
            builder.headers.append(HttpHeaders.ContentType, ContentType.Application.Json.toString())
            // Важно: явно пишем терминальный body как String.
            builder.setBody(body.toString())
        }
    }

    private fun conferenceBaseUrl(): String = "https://backoffice.example"
}
