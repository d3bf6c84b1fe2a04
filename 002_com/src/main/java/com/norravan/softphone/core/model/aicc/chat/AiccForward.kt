package com.norravan.softphone.core.model.aicc.chat

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Merges the `com.backoffice.forwarded` origin marker into an outgoing
 * content object. `m.mentions` is emptied too, so a forward never pings
 * anyone even when the copied body carries `@user:server` or `@room` text.
 */
fun forwardedContent(content: JsonObject, source: AiccForwardSource): JsonObject {
    val marker = buildJsonObject {
        put("sender_id", source.senderId)
        put("sender_name", source.senderName)
        put("room_id", source.roomId)
        // A null roomName is written as a JSON null, not left out.
        put("room_name", source.roomName)
        put("event_id", source.eventId)
    }
    // Right-hand entries win, so any m.mentions or marker already in content is replaced; all
    // other keys are kept.
    return JsonObject(
        content + mapOf(
            "m.mentions" to EMPTY_JSON_OBJECT,
            "com.backoffice.forwarded" to marker
        )
    )
}

/** The origin chip's sender name, or null when the marker is absent/blank. */
fun forwardedFrom(content: JsonObject?): String? =
    content?.get("com.backoffice.forwarded").asObject()?.get("sender_name").asString()?.trim()
        ?.takeIf { it.isNotEmpty() }
