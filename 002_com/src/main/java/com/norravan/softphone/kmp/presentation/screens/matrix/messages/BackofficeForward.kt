package com.norravan.softphone.kmp.presentation.screens.matrix.messages

import com.norravan.softphone.core.model.matrix.BackofficeMessageContent
import com.norravan.softphone.core.model.matrix.MatrixMessage
import com.norravan.softphone.core.model.matrix.MessageType

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject

private const val HTML_FORMAT = "org.matrix.custom.html"

/**
 * Builds the Matrix message content for a forward:
 *
 *  - **Media**, and messages with a transcription: the original raw content is reused when
 *    available, without `m.relates_to` and `m.new_content`.
 *  - **Media** without raw content: a new media content with `body`, `filename`, `url`, `info`
 *    and the caption's formatted body.
 *  - **Other messages**: a new `m.text` with the formatted body when there is one.
 *
 * The forward mark is added under `com.backoffice.forwarded`.
 */
fun buildBackofficeForwardContent(
    message: MatrixMessage,
    extras: BackofficeMessageContent?,
    mark: BackofficeForwardMark,
): JsonObject {
    val isMedia = message.type == MessageType.IMAGE ||
        message.type == MessageType.VIDEO ||
        message.type == MessageType.AUDIO ||
        message.type == MessageType.FILE
    // Raw content is reused whenever extras exist and the message is media or has a transcription.
    // The relation and edit keys are dropped so the forward does not carry them into the target
    // room.
    val base: Map<String, JsonElement> = when {
        (isMedia || extras?.transcription != null) && extras != null ->
            extras.raw.filterKeys { it != "m.relates_to" && it != "m.new_content" }
        isMedia -> buildJsonObject {
            put("msgtype", msgtypeOf(message.type))
            // Without a file name, the content text serves as the name. The body falls back to
            // that name when there is no caption.
            val name = message.fileName ?: message.content
            put("body", message.caption ?: name)
            put("filename", name)
            message.mxcUrl?.let { put("url", it) }
            // info is always written, and is empty when every field is null.
            putJsonObject("info") {
                message.mimeType?.let { put("mimetype", it) }
                message.fileSize?.let { put("size", it) }
                message.mediaWidth?.let { put("w", it) }
                message.mediaHeight?.let { put("h", it) }
            }
            message.captionFormattedBody?.let {
                put("format", HTML_FORMAT)
                put("formatted_body", it)
            }
        }
        else -> buildJsonObject {
            put("msgtype", "m.text")
            put("body", message.content)
            message.formattedBody?.let {
                put("format", HTML_FORMAT)
                put("formatted_body", it)
            }
        }
    }
    // The mark is added last, so it replaces any com.backoffice.forwarded key copied from raw
    // content.
    return JsonObject(
        base + (
            "com.backoffice.forwarded" to buildJsonObject {
                put("sender_id", mark.senderId)
                put("sender_name", mark.senderName)
                put("room_id", mark.roomId)
                // room_name is written as an explicit JSON null rather than left out.
                if (mark.roomName != null) put("room_name", mark.roomName) else put("room_name", JsonNull)
                put("event_id", mark.eventId)
            }
            ),
    )
}

private fun msgtypeOf(type: MessageType): String = when (type) {
    MessageType.IMAGE -> "m.image"
    MessageType.VIDEO -> "m.video"
    MessageType.AUDIO -> "m.audio"
    MessageType.FILE -> "m.file"
    MessageType.NOTICE -> "m.notice"
    else -> "m.text"
}

/**
 * What the forward dialog displays for the message: the file name for non-text messages that
 * have one, otherwise `content`. Truncated to [limit] characters.
 */
fun forwardPreviewText(message: MatrixMessage, limit: Int = 160): String {
    // For TEXT and NOTICE, the file name is ignored even when set.
    val text = message.fileName?.takeIf {
        message.type != MessageType.TEXT && message.type != MessageType.NOTICE
    } ?: message.content
    // With a limit of 160, a 200-character text gives 160 characters plus the ellipsis, 161 in
    // all.
    return if (text.length > limit) text.take(limit) + "…" else text
}

/**
 * Orders forward targets: filtered by name against `query`, then the targets listed in
 * `recentIds` in that order, then the remaining ones by name.
 */
fun <T> orderForwardTargets(
    targets: List<T>,
    query: String,
    recentIds: List<String>,
    idOf: (T) -> String,
    nameOf: (T) -> String,
): List<T> {
    // A blank query keeps every target. Matching is case-insensitive.
    val needle = query.trim().lowercase()
    val filtered =
        if (needle.isEmpty()) {
            targets
        } else {
            targets.filter {
                nameOf(it).lowercase().contains(needle)
            }
        }
    // If an id repeats, associate keeps its last index.
    val recency = recentIds.withIndex().associate { (rank, id) -> id to rank }
    // Targets not in recentIds share Int.MAX_VALUE, so they come after all recent ones, ordered by
    // lowercased name.
    return filtered.sortedWith(
        compareBy(
            { recency[idOf(it)] ?: Int.MAX_VALUE },
            { nameOf(it).lowercase() },
        ),
    )
}
