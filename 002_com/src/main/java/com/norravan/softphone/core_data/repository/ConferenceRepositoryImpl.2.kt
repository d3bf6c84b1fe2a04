package com.norravan.softphone.core_data.repository

import com.norravan.softphone.core.model.conference.ConferenceRoom
import com.norravan.softphone.core.model.conference.ConferenceSession
import com.norravan.softphone.core.model.conference.ConferenceSessionPolicy
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.longOrNull

// Responses may wrap their payload in a "result" field; fall back to the element itself.
internal fun JsonElement.unwrapResult(): JsonElement {
    // A "result" key holding JSON null yields JsonNull, not the outer object.
    if (this is JsonObject && this["result"] != null) return this["result"]!!
    return this
}

internal fun JsonObject.toConferenceRoomOrNull(): ConferenceRoom? {
    // Rooms without any id key yield null, so callers can drop them.
    val id = string("roomId") ?: string("id") ?: string("name") ?: return null
    val displayName = string("displayName") ?: string("title") ?: string("name") ?: id
    // The "name" key doubles as display name, LiveKit name and id fallback, in differing priority.
    val livekitRoomName = string("livekitRoomName") ?: string("name") ?: id
    val slug = string("conferencePath") ?: ""
    val groupId = string("groupId")?.takeIf { it.isNotBlank() }
    val recordingEnabled = bool("recordingEnabled", true)
    // A missing or non-object sessionPolicy parses as empty, giving default policy values.
    val sessionPolicy = this["sessionPolicy"].asObject().toSessionPolicy()
    val maxParticipants = intOrNull("maxParticipants")
    val type = string("type") ?: "meeting"
    val metadata = this["metadata"].stringOrJson()
    // The older "participantsCount" key is read only when "numParticipants" is absent or not an
    // int.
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
        slug = slug,
        groupId = groupId,
        recordingEnabled = recordingEnabled,
        sessionPolicy = sessionPolicy,
        maxParticipants = maxParticipants,
        type = type,
        metadata = metadata,
        numParticipants = numParticipants,
        createdAt = createdAt,
        updatedAt = updatedAt,
        archivedAt = archivedAt
    )
}

private fun JsonObject.toSessionPolicy(): ConferenceSessionPolicy {
    val minHumans = int("minHumans", 2)
    // Defaults: two humans, 90 000 ms (90 s) grace.
    val endGraceMs = long("endGraceMs") ?: 90_000L
    return ConferenceSessionPolicy(minHumans = minHumans, endGraceMs = endGraceMs)
}

internal fun JsonObject.toConferenceSessionOrNull(roomIdFallback: String): ConferenceSession? {
    // An empty object means no session, not a malformed one.
    if (this.isEmpty()) return null
    val sessionId = string("sessionId") ?: string("id") ?: return null
    return ConferenceSession(
        id = sessionId,
        roomId = string("roomId") ?: roomIdFallback,
        roomName = string("roomName") ?: string("livekitRoomName") ?: "",
        startedAt = string("startedAt") ?: "",
        endedAt = string("endedAt"),
        participantCount = int("participantCount", int("currentHumanCount", 0))
    )
}

internal fun JsonElement?.asObject(): JsonObject = this as? JsonObject ?: JsonObject(emptyMap())
internal fun JsonElement?.asArray(): JsonArray = this as? JsonArray ?: JsonArray(emptyList())
/**
 * Numeric primitives also return their text, and JSON null returns null.
 */
internal fun JsonObject.string(key: String): String? = (this[key] as? JsonPrimitive)?.contentOrNull
internal fun JsonObject.int(key: String, default: Int): Int = (this[key] as? JsonPrimitive)?.intOrNull ?: default
private fun JsonObject.intOrNull(key: String): Int? = (this[key] as? JsonPrimitive)?.intOrNull
internal fun JsonObject.long(key: String): Long? = (this[key] as? JsonPrimitive)?.longOrNull
internal fun JsonObject.bool(key: String, default: Boolean): Boolean = (this[key] as? JsonPrimitive)?.booleanOrNull ?: default
/**
 * Strings unwrap, objects and arrays keep their JSON text, and absent or null gives "".
 */
private fun JsonElement?.stringOrJson(): String {
    if (this == null) return ""
    if (this is JsonPrimitive) return this.contentOrNull ?: ""
    return this.toString()
}

internal fun joinUrl(base: String, path: String): String {
    // Exactly one slash joins them: "api/" and "/rooms" give "api/rooms".
    return base.removeSuffix("/") + "/" + path.trimStart('/')
}
