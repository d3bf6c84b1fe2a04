package com.norravan.softphone.core_data.repository

import com.norravan.softphone.core.model.matrix.BackofficeMatrixRoom
import com.norravan.softphone.core.model.matrix.BackofficePerson
import com.norravan.softphone.core.model.matrix.MatrixMessage
import com.norravan.softphone.core.model.matrix.MessageType
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.longOrNull
import java.util.Locale

private const val ROOM_CATALOG_PAGE_SIZE = 200
private const val MAX_ROOM_CATALOG_PAGES = 100
private const val MAX_MENTION_BATCH_SIZE = 50
private const val MENTION_TIMEOUT_MS = 10_000L
private const val REPLY_CHAIN_EVENT_BATCH_SIZE = 6
private const val ACCESS_REQUEST_MESSAGE_MAX = 500
private const val CATALOG_ROOM_ID_LENGTH = 36
private const val CATALOG_ROOM_ID_DASHES = 4
private const val SESSION_RENEWING_MESSAGE =
    "La sesi\u00f3n de Matrix se est\u00e1 renovando. Int\u00e9ntalo de nuevo en unos segundos"

/**
 * Only an object with a "result" key is unwrapped; everything else passes through unchanged.
 */
internal fun unwrapResult(element: JsonElement): JsonElement {
    val obj = element as? JsonObject ?: return element
    return obj["result"] ?: element
}

/**
 * A bare array has no cursor. An object is read from "data", "rooms" or "items" in that order, and
 * any other payload gives an empty page.
 */
internal fun parseBackofficeRoomPage(payload: JsonElement): BackofficeRoomPage = when (payload) {
    is JsonArray -> BackofficeRoomPage(payload, null)
    is JsonObject -> BackofficeRoomPage(
        rooms = (payload["data"] ?: payload["rooms"] ?: payload["items"]).asArray(),
        nextCursor = payload.string("nextCursor") ?: payload.string("next_cursor"),
    )
    else -> BackofficeRoomPage(JsonArray(emptyList()), null)
}

internal fun parseBackofficePeople(
    payload: JsonElement,
    serverName: String,
): List<BackofficePerson> {
    val rows = when (payload) {
        is JsonArray -> payload
        is JsonObject -> (payload["data"] ?: payload["users"] ?: payload["items"] ?: payload["results"]).asArray()
        else -> JsonArray(emptyList())
    }
    // Duplicate Matrix ids keep the first row only, and the row order of the payload is preserved.
    return rows.mapNotNull { row ->
        val obj = row.asObject()
        // Takes the first candidate key whose value looks like a Matrix id (leading '@', a ':' or
        // "-u-"), and rows with none are dropped.
        val rawId = listOf("matrixUserId", "matrix_user_id", "mxid", "userId", "user_id")
            .mapNotNull(obj::string)
            .firstOrNull { it.startsWith('@') || it.contains(':') || it.contains("-u-") }
            ?: return@mapNotNull null
        // id falls back to an empty string rather than dropping the person.
        BackofficePerson(
            id = obj.string("id") ?: obj.string("userId") ?: obj.string("user_id").orEmpty(),
            matrixUserId = normalizeBackofficeMatrixUserId(rawId, serverName) ?: return@mapNotNull null,
            fullName = (obj.string("fullName") ?: obj.string("full_name") ?: obj.string("name"))?.takeIf(String::isNotBlank),
            email = (obj.string("email") ?: obj.string("emailAddress") ?: obj.string("email_address"))?.takeIf(String::isNotBlank),
            phone = (obj.string("phone") ?: obj.string("phoneNumber") ?: obj.string("phone_number"))?.takeIf(String::isNotBlank),
            displayName = (obj.string("displayName") ?: obj.string("display_name"))?.takeIf(String::isNotBlank),
        )
    }.distinctBy(BackofficePerson::matrixUserId)
}

internal fun normalizeBackofficeMatrixUserId(rawUserId: String, serverName: String): String? {
    val value = rawUserId.trim().removeSurrounding("<", ">").takeIf(String::isNotBlank) ?: return null
    // A value with ':' is kept as given apart from the added '@', so serverName never overrides
    // its domain.
    if (':' in value) {
        val fullId = if (value.startsWith('@')) value else "@$value"
        // Rejects ids with an empty localpart, such as "@:srv".
        return fullId.takeIf { it.substringAfter('@').substringBefore(':').isNotBlank() }
    }
    val localpart = value.removePrefix("@").takeIf(String::isNotBlank) ?: return null
    // serverName may carry a leading '@' or ':'. For example, "bob" with ":srv" becomes
    // "@bob:srv", and a blank serverName yields null.
    val domain = serverName.trim().removePrefix("@").removePrefix(":").takeIf(String::isNotBlank) ?: return null
    return "@$localpart:$domain"
}

internal fun JsonObject.toBackofficeMatrixRoomOrNull(): BackofficeMatrixRoom? {
    val id = string("id") ?: return null
    // name falls back to id, and sortKey below falls back to name.
    val name = string("name") ?: id
    val type = string("type") ?: "unknown"
    val access = string("access")
    // Explicit flags win; otherwise member access and public rooms need no access request.
    val requiresAccessRequest = boolean("requiresAccessRequest")
        ?: boolean("requires_access_request")
        ?: boolean("isPrivate")
        ?: boolean("private")
        ?: boolean("isClosed")
        ?: boolean("closed")
        ?: when {
            access?.trim()?.lowercase(Locale.ROOT) == "member" -> false
            else -> type.trim().lowercase(Locale.ROOT) != "public"
        }
    // A missing or non-object "permissions" becomes empty, so its flags read as null and only
    // top-level flags count.
    val permissionsObject = this["permissions"].asObject()
    return BackofficeMatrixRoom(
        id = id,
        name = name,
        type = type,
        sortKey = string("sortKey") ?: name,
        groupId = string("groupId")?.takeIf(String::isNotBlank),
        matrixRoomId = string("matrixRoomId")?.takeIf(String::isNotBlank),
        requiresAccessRequest = requiresAccessRequest,
        createdAt = string("createdAt").orEmpty(),
        updatedAt = string("updatedAt").orEmpty(),
        description = string("description"),
        kind = string("kind"),
        secret = boolean("secret"),
        access = access,
        pendingRequests = intOrNull("pendingRequests"),
        isThread = boolean("isThread") ?: false,
        parentRoomId = string("parentRoomId"),
        conferenceRoomId = string("conferenceRoomId"),
        livekitRoomId = string("livekitRoomId"),
        sharedTo = stringList("sharedTo", "groupId", "id", "localpart"),
        sharedToRooms = stringList("sharedToRooms", "roomId", "id"),
        isArchived = boolean("isArchived") ?: boolean("archived") ?: false,
        archivedAt = string("archivedAt"),
        canManage = boolean("canManage") ?: permissionsObject.boolean("canManage"),
        canEdit = boolean("canEdit") ?: permissionsObject.boolean("canEdit"),
        canDelete = boolean("canDelete") ?: permissionsObject.boolean("canDelete"),
        canMove = boolean("canMove") ?: permissionsObject.boolean("canMove"),
        canPurge = boolean("canPurge") ?: permissionsObject.boolean("canPurge"),
    ).withCatalogExtras(this)
}




/**
 * A quoted "true" or "false" also parses, while other content gives null.
 */
internal fun JsonObject.boolean(key: String): Boolean? = (this[key] as? JsonPrimitive)?.booleanOrNull



// Builds a reply-chain message from a raw room event; anything but messages and stickers yields null.
internal fun JsonObject.toBackofficeChainMessage(
    roomId: String,
    requestedEventId: String,
    chainRootId: String,
): MatrixMessage? {
    val senderId = string("sender")?.takeIf(String::isNotBlank) ?: return null
    // Falls back to the requested id when the event carries none.
    val eventId = string("event_id")?.takeIf(String::isNotBlank) ?: requestedEventId
    val eventType = string("type")
    val content = this["content"].asObject()
    val msgType = content.string("msgtype")
    if (eventType != "m.room.message" && eventType != "m.sticker") return null
    val body = content.string("body") ?: return null
    val messageType = when (msgType) {
        "m.file" -> MessageType.FILE
        "m.audio" -> MessageType.AUDIO
        "m.image" -> MessageType.IMAGE
        "m.video" -> MessageType.VIDEO
        "m.voice" -> MessageType.AUDIO
        "m.notice" -> MessageType.NOTICE
        else -> if (eventType == "m.sticker") MessageType.STICKER else MessageType.TEXT
    }
    // Plain attachments put the URL in "url", and others nest it under "file".
    val mediaUrl = content.string("url") ?: content["file"].asObject().string("url")
    val replyTo = content["m.relates_to"].asObject()["m.in_reply_to"].asObject().string("event_id")
    // The chain root gets no threadRootId, and every other message points at the root.
    val messageIsRoot = eventId == chainRootId
    return MatrixMessage(
        eventId,
        roomId,
        senderId,
        null,
        body,
        long("origin_server_ts") ?: 0L,
        messageType,
        fileName = body.takeIf {
            // Only media messages use the body as the file name.
            messageType in setOf(MessageType.IMAGE, MessageType.VIDEO, MessageType.AUDIO, MessageType.FILE)
        },
        mediaUrl = mediaUrl?.takeIf { it.startsWith("mxc://") },
        replyToEventId = replyTo,
        formattedBody = content.string("formatted_body"),
        format = content.string("format"),
        threadRootId = if (messageIsRoot) null else chainRootId,
    )
}

/**
 * Array elements may be strings or objects. An object contributes its first non-blank value among
 * objectKeys, and duplicates are removed. A single primitive becomes a one-element list.
 */
internal fun JsonObject.stringList(key: String, vararg objectKeys: String): List<String> = when (val value = this[key]) {
    is JsonArray -> value.mapNotNull { element ->
        when (element) {
            is JsonPrimitive -> element.contentOrNull
            is JsonObject -> objectKeys.firstNotNullOfOrNull { field ->
                element.string(field)?.takeIf(String::isNotBlank)
            }
            else -> null
        }
    }.distinct()
    is JsonPrimitive -> value.contentOrNull?.let { listOf(it) }.orEmpty()
    else -> emptyList()
}

