package com.norravan.softphone.core.model.aicc.chat

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull

/**
 * Only stateKey, content, redacts and unsigned may be omitted; other fields are required.
 */
data class AiccMatrixEvent(
    val eventId: String,
    val type: String,
    val sender: String,
    val originServerTs: Long,
    val stateKey: String? = null,
    val content: JsonObject? = null,
    val redacts: String? = null,
    val unsigned: AiccMatrixUnsigned? = null,
)

/**
 * Lenient extractor for a Matrix client event: builds an [AiccMatrixEvent] from a raw
 * [kotlinx.serialization.json.JsonElement], or returns `null` when the element is not a JSON object,
 * so callers can `mapNotNull` a list and drop the bad entries.
 *
 * Missing or mistyped fields never throw: `event_id`/`type`/`sender` fall back to an empty string,
 * `origin_server_ts` to `0`, and the remaining fields to `null`. A JSON null `redacted_because`
 * counts as absent.
 */
fun aiccMatrixEventOf(element: JsonElement?): AiccMatrixEvent? {
    val obj = element.asObject() ?: return null
    // A missing or non-object `unsigned` leaves the whole block null. `m.replace` is parsed by
    // this same function, so an edit that is not a JSON object becomes a null `replace` instead of
    // a failure.
    val unsigned = obj["unsigned"].asObject()?.let { u ->
        AiccMatrixUnsigned(
            transactionId = u["transaction_id"].asString(),
            prevContent = u["prev_content"].asObject(),
            redactedBecause = u["redacted_because"]?.takeUnless { it is JsonNull },
            replace = u["m.relations"].asObject()?.get("m.replace")?.let(::aiccMatrixEventOf),
        )
    }
    // Empty-string ids and a zero timestamp are kept, not rejected, so callers must read them as
    // unknown values.
    return AiccMatrixEvent(
        eventId = obj["event_id"].asString().orEmpty(),
        type = obj["type"].asString().orEmpty(),
        sender = obj["sender"].asString().orEmpty(),
        originServerTs = obj["origin_server_ts"].asFiniteNumber()?.toLong() ?: 0L,
        stateKey = obj["state_key"].asString(),
        content = obj["content"].asObject(),
        redacts = obj["redacts"].asString(),
        unsigned = unsigned,
    )
}

/** Maps the raw `JsonArray` of events ([aiccMatrixEventOf]) to typed events, dropping invalid entries. */
fun aiccMatrixEventsOf(element: JsonElement?): List<AiccMatrixEvent> =
    (element as? JsonArray)?.mapNotNull(::aiccMatrixEventOf).orEmpty()

/**
 * Maps a raw `JsonArray` of account-data/ephemeral basic events (no `event_id`/`sender`) to typed
 * events, dropping entries that are not JSON objects. A missing `type` reads as an empty string.
 */
private fun basicEventsOf(element: JsonElement?): List<AiccBasicEvent> =
    (element as? JsonArray)?.mapNotNull { raw ->
        val obj = raw.asObject() ?: return@mapNotNull null
        // Entries without a usable `type` are kept with an empty type; only entries that are not
        // objects are dropped.
        AiccBasicEvent(
            type = obj["type"].asString().orEmpty(),
            content = obj["content"].asObject(),
        )
    }.orEmpty()

/** Converts a raw JSON number count to an `Int`, or null when absent. Tolerant of fractional/huge values. */
private fun countOf(element: JsonElement?): Int? = element.asFiniteNumber()?.toInt()

/**
 * Lenient extractor for one sync response, built on the per-entry guards ([aiccMatrixEventOf] etc.)
 * so a single malformed event or room never costs the whole batch. A joined room that is not a JSON
 * object is read as an empty room, and each of its `timeline`/`state`/`account_data`/`ephemeral`/
 * `unread_notifications` branches that is not a JSON object is treated as absent.
 */
fun aiccSyncResponseOf(obj: JsonObject): AiccSyncResponse {
    // A missing `rooms` block yields no joined rooms and empty invite and leave sets.
    val rooms = obj["rooms"].asObject()
    // LinkedHashMap keeps joined rooms in the order the `join` object yields them.
    val joined = LinkedHashMap<String, AiccJoinedRoomUpdate>()
    rooms?.get("join").asObject()?.forEach { (roomId, roomElement) ->
        val room = roomElement.asObject() ?: EMPTY_JSON_OBJECT
        val timeline = room["timeline"].asObject()
        val unread = room["unread_notifications"].asObject()
        // unread_thread_notifications is optional: absent means null (no thread data). Each per-thread
        // entry maps its thread root to the highlight count, 0 when missing.
        val perThread = room["unread_thread_notifications"].asObject()?.let { threadCounts ->
            LinkedHashMap<String, Int>().apply {
                // A thread whose value is not an object, or has no `highlight_count`, stays listed
                // with 0 instead of being dropped.
                threadCounts.forEach { (root, value) ->
                    put(root, countOf(value.asObject()?.get("highlight_count")) ?: 0)
                }
            }
        }
        // hasUnreadNotifications records whether the unread block was present. This tells an
        // absent block apart from a present one whose counts are null because their fields are
        // missing.
        joined[roomId] = AiccJoinedRoomUpdate(
            timeline = aiccMatrixEventsOf(timeline?.get("events")),
            prevBatch = timeline?.get("prev_batch").asString(),
            limited = timeline?.get("limited").asBoolean(),
            state = aiccMatrixEventsOf(room["state"].asObject()?.get("events")),
            highlightCount = countOf(unread?.get("highlight_count")),
            notificationCount = countOf(unread?.get("notification_count")),
            threadHighlights = perThread,
            accountData = basicEventsOf(room["account_data"].asObject()?.get("events")),
            ephemeral = basicEventsOf(room["ephemeral"].asObject()?.get("events")),
            countsSent = unread != null,
        )
    }
    // Missing invite/leave sections read as empty sets.
    return AiccSyncResponse(
        nextBatch = obj["next_batch"].asString(),
        join = joined,
        invite = rooms?.get("invite").asObject()?.keys?.let { LinkedHashSet(it) } ?: emptySet(),
        leave = rooms?.get("leave").asObject()?.keys?.let { LinkedHashSet(it) } ?: emptySet(),
        accountData = basicEventsOf(obj["account_data"].asObject()?.get("events")),
    )
}

/**
 * Lenient extractor for one `/rooms/{roomId}/messages` page, built on the per-entry event guard
 * ([aiccMatrixEventOf]). A `state` that is not a JSON array and an `end` that is not a string read as
 * `null`, and malformed chunk entries are dropped, so a single bad field never costs a usable page.
 */
fun aiccMessagesPageOf(obj: JsonObject): AiccMessagesPage = AiccMessagesPage(
    chunk = aiccMatrixEventsOf(obj["chunk"]),
    state = (obj["state"] as? JsonArray)?.let(::aiccMatrixEventsOf),
    end = obj["end"].asString(),
)

/**
 * Lenient extractor for one `/relations` page: each event passes through [aiccMatrixEventOf]
 * (malformed entries dropped) and a missing `chunk` reads as an empty list.
 */
fun aiccRelationsPageOf(obj: JsonObject): AiccRelationsPage = AiccRelationsPage(
    chunk = aiccMatrixEventsOf(obj["chunk"]),
    nextBatch = obj["next_batch"].asString(),
)
