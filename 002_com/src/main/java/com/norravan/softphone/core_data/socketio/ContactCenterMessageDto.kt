package com.norravan.softphone.core_data.socketio

import com.norravan.softphone.core.model.contactcenter.ContactCenterSocketEventData
import com.norravan.softphone.core.model.contactcenter.MessageData
import com.norravan.softphone.core.model.contactcenter.SocketMessage
import com.norravan.softphone.core.model.contactcenter.SocketSubdialog
import com.norravan.softphone.core.model.contactcenter.SubdialogSenderType
import com.norravan.softphone.core.model.socket.ContactCenterSocketEvents

import kotlin.time.Clock

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.jsonObject

// Lenient json shared by all socket payload parsing, built on first use.
private val socketJson: Json by lazy {
    Json {
        ignoreUnknownKeys = true
        isLenient = true
        coerceInputValues = true
    }
}

/**
 * Returned by extractVersion when the version key is missing, is JSON null, or holds an object or
 * array.
 */
private const val UNKNOWN_SOCKET_MESSAGE_VERSION = "unknown"

/**
 * Parses a raw [SocketIncomingEvent] into a typed domain [SocketMessage].
 *
 * 1. [normalizeJsonObject] peels the `{"nameValuePairs": {...}}` wrapper used by some payloads.
 * 2. [extractVersion] / [extractPayload] pull the two top-level envelopes (`version`, `data`).
 * 3. [parseData] selects a per-event decoder.
 *
 * Payloads that cannot be decoded fall back to
 * [com.norravan.softphone.core.model.contactcenter.ContactCenterSocketEventData.Unknown] carrying the
 * normalized JSON.
 */
fun SocketIncomingEvent.toSocketMessage(
    receivedAtEpochMs: Long = Clock.System.now().toEpochMilliseconds(),
): SocketMessage {
    val event = ContactCenterSocketEvents.from(key)
    // Only the first argument is read. If there is no argument, the empty string gives a blank
    // input, and the parse yields an empty object.
    val normalized = normalizeJsonObject(args.firstOrNull()?.toString().orEmpty())
    val payload = extractPayload(normalized)

    return SocketMessage(
        event = event,
        receivedAtEpochMs = receivedAtEpochMs,
        version = extractVersion(normalized),
        data = parseData(event, payload, normalized),
    )
}

private fun normalizeJsonObject(rawJson: String): JsonObject {
    val rootObject = parseJsonObject(rawJson) ?: return JsonObject(emptyMap())
    // If there is no nameValuePairs key, the root object is used as-is. For example,
    // {"version":"2","data":{}} passes through unchanged.
    return rootObject["nameValuePairs"]?.jsonObject ?: rootObject
}

private fun parseJsonObject(rawJson: String): JsonObject? {
    if (rawJson.isBlank()) return null
    return try {
        // Top-level arrays and primitives fail the jsonObject cast and end up as null here, the
        // same as malformed text.
        socketJson.parseToJsonElement(rawJson).jsonObject
    } catch (_: Throwable) {
        null
    }
}

/**
 * A numeric version such as 3 comes back as the string "3", because contentOrNull gives the raw
 * primitive text.
 */
private fun extractVersion(normalized: JsonObject): String =
    normalized["version"]
        ?.let { it as? JsonPrimitive }
        ?.contentOrNull
        ?: UNKNOWN_SOCKET_MESSAGE_VERSION

/**
 * Without a data key, the whole normalized object is decoded as the payload, so flat payloads also
 * reach the DTO decoders.
 */
private fun extractPayload(normalized: JsonObject): JsonElement =
    normalized["data"] ?: normalized

/**
 * Per-event dispatch. [normalized] is consulted only for defensive `Unknown` fallbacks.
 */
private fun parseData(
    event: ContactCenterSocketEvents,
    payload: JsonElement,
    normalized: JsonObject,
): ContactCenterSocketEventData = when (event) {
    ContactCenterSocketEvents.REMOVE_DIALOG -> runCatching {
        socketJson.decodeFromJsonElement<RemoveDialogDataDto>(payload)
    }.getOrNull()
        ?.toDomain()
        ?: ContactCenterSocketEventData.Unknown(normalized.toString())

    ContactCenterSocketEvents.MESSAGE_CREATE -> runCatching {
        socketJson.decodeFromJsonElement<MessageCreateDataDto>(payload)
    }.getOrNull()
        ?.toDomain()
        ?: ContactCenterSocketEventData.Unknown(normalized.toString())

    ContactCenterSocketEvents.PHONE_RINGING -> runCatching {
        socketJson.decodeFromJsonElement<PhoneRingingDataDto>(payload)
    }.getOrNull()
        ?.toDomain()
        ?: ContactCenterSocketEventData.Unknown(normalized.toString())

    // MESSAGE_UPDATE has no typed mapping: surface the JSON for inspection.
    ContactCenterSocketEvents.MESSAGE_UPDATE,
    ContactCenterSocketEvents.UNKNOWN,
    -> ContactCenterSocketEventData.Unknown(normalized.toString())
}

// region DTO → domain mappers

private fun RemoveDialogDataDto.toDomain(): ContactCenterSocketEventData.RemoveDialog? {
    // A missing subdialogId rejects the whole event, which parseData then turns into Unknown.
    val subdialog = subdialogId ?: return null
    return ContactCenterSocketEventData.RemoveDialog(
        subdialogId = subdialog,
        representationType = representation?.type,
    )
}

private fun MessageCreateDataDto.toDomain(): ContactCenterSocketEventData.MessageCreate? {
    // A message is rejected only when its id is missing. Other missing fields stay null, and a
    // subdialog without an id just becomes null inside the message.
    val messageId = id ?: return null
    return ContactCenterSocketEventData.MessageCreate(
        id = messageId,
        createdAt = createdAt,
        senderType = SubdialogSenderType.from(senderType),
        messageData = messageData?.toDomain(),
        subdialog = subdialog?.toDomain(),
    )
}

/**
 * If the subdialog is absent or has no id, the result is still a PhoneRinging, with a null
 * subdialog.
 */
private fun PhoneRingingDataDto.toDomain(): ContactCenterSocketEventData.PhoneRinging =
    ContactCenterSocketEventData.PhoneRinging(subdialog = subdialog?.toDomain())

private fun MessageDataDto.toDomain(): MessageData =
    MessageData(text = text, type = type, isInline = isInline)

private fun SubdialogDto.toDomain(): SocketSubdialog? {
    // Returning null here drops only the subdialog, not the event that contains it.
    val subdialogId = id ?: return null
    return SocketSubdialog(
        id = subdialogId,
        displayName = displayName,
        operatorId = operatorId,
        queueId = queueId,
        state = state,
        status = status,
        externalId = externalId,
    )
}

// endregion
