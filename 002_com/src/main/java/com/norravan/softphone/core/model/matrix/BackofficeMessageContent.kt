/*
 * Turns a message content JSON string into a typed view of its extension keys: an attachment mark,
 * a forwarded mark and, only for the transcription msgtype, a transcription record. parse drives
 * the work, handing the attachment value to readAttachmentMark and reading each field through the
 * private text and integer helpers. Each of these returns null for a missing or wrongly typed
 * field, so partial input yields nulls rather than an exception. The whole parsed object is kept
 * in raw.
 */
package com.norravan.softphone.core.model.matrix

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.intOrNull

const val BACKOFFICE_ATTACHMENTS_KEY = "com.backoffice.attachments"
const val BACKOFFICE_FORWARDED_KEY = "com.backoffice.forwarded"
const val BACKOFFICE_TRANSCRIPTION_MSGTYPE = "com.backoffice.transcription"

/**
 * Parses the backoffice extension keys of a message content object. Returns null when
 * the body is blank or not a JSON object.
 */
data class BackofficeMessageContent(
    val msgtype: String?,
    val attachment: BackofficeAttachmentMark?,
    val forwarded: BackofficeForwardedMark?,
    val transcription: BackofficeTranscription?,
    val raw: JsonObject,
) {
    companion object {
        private val json = Json { ignoreUnknownKeys = true }

        fun parse(content: String?): BackofficeMessageContent? {
            if (content.isNullOrBlank()) return null
            // runCatching turns malformed JSON into null, and the cast rejects a top-level array
            // or primitive the same way.
            val obj = runCatching { json.parseToJsonElement(content) as? JsonObject }.getOrNull() ?: return null
            val msgtype = obj.text("msgtype")

            val attachment = readAttachmentMark(obj[BACKOFFICE_ATTACHMENTS_KEY])

            // A mark is built whenever the key holds an object, even an empty one; each field is
            // null unless it is a JSON string.
            val forwarded = (obj[BACKOFFICE_FORWARDED_KEY] as? JsonObject)?.let { f ->
                BackofficeForwardedMark(
                    senderId = f.text("sender_id"),
                    senderName = f.text("sender_name"),
                    roomId = f.text("room_id"),
                    roomName = f.text("room_name"),
                    eventId = f.text("event_id"),
                )
            }

            // An exact match is required; a non-string msgtype is read as null, so it never
            // produces a transcription.
            val transcription = if (msgtype == BACKOFFICE_TRANSCRIPTION_MSGTYPE) {
                // A missing or non-array participants value gives an empty list, and non-string
                // entries in it are dropped.
                BackofficeTranscription(
                    url = obj.text("url"),
                    participants = (obj["participants"] as? JsonArray)?.mapNotNull { (it as? JsonPrimitive)?.takeIf { p -> p.isString }?.content }.orEmpty(),
                    transcribationId = obj.text("transcribation_id"),
                )
            } else null

            return BackofficeMessageContent(msgtype, attachment, forwarded, transcription, obj)
        }

        /** Validates `0 <= index < total` and a non-empty group. */
        fun readAttachmentMark(value: JsonElement?): BackofficeAttachmentMark? {
            val obj = value as? JsonObject ?: return null
            // A non-string or empty group rejects the whole mark.
            val group = obj.text("group")?.takeIf { it.isNotEmpty() } ?: return null
            val index = obj.integer("index") ?: return null
            val total = obj.integer("total") ?: return null
            // With total 3, index 2 passes but index 3 fails; a total of 0 or less rejects every
            // index.
            if (index < 0 || index >= total) return null
            return BackofficeAttachmentMark(group = group, index = index, total = total)
        }
    }
}

/**
 * Only JSON strings count, so a number 5 stored under the key gives null, not "5".
 */
private fun JsonObject.text(key: String): String? =
    (this[key] as? JsonPrimitive)?.takeIf { it.isString }?.content

// Accepts JSON numbers that are whole values (e.g. 2 or 2.0); quoted strings are rejected.
private fun JsonObject.integer(key: String): Int? {
    val primitive = this[key] as? JsonPrimitive ?: return null
    if (primitive.isString) return null
    // The double fallback turns 2.0 into 2, while 2.5 fails because 2.5 % 1.0 is 0.5.
    return primitive.intOrNull ?: primitive.content.toDoubleOrNull()?.takeIf { it % 1.0 == 0.0 }?.toInt()
}
