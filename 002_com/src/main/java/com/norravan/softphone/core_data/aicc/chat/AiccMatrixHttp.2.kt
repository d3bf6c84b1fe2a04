package com.norravan.softphone.core_data.aicc.chat

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject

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
