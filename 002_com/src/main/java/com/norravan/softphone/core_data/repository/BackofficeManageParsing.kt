package com.norravan.softphone.core_data.repository

import com.norravan.softphone.core.model.matrix.BackofficeGroupArchiveRefusal
import com.norravan.softphone.core.model.matrix.BackofficeManageApiException
import com.norravan.softphone.core.model.matrix.BackofficeRoomGroup
import com.norravan.softphone.core.model.matrix.BackofficeRoomWebhook
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull

/** Error code the backend returns when a group cannot be archived. */
internal const val ROOM_GROUP_ARCHIVE_FORBIDDEN_CODE = "ROOM_GROUP.ARCHIVE_FORBIDDEN"

private const val GROUP_ICON_PREFIX = "data:image/"

internal fun BackofficeRoomGroup.withGroupExtras(node: JsonObject): BackofficeRoomGroup {
    val archivedAt = node.manageText("archivedAt")?.takeIf { it.isNotBlank() }
    // Only inline data URIs with an image type are kept; any other icon value, such as a plain
    // URL, becomes null.
    val icon = node.manageText("icon")?.takeIf { it.startsWith(GROUP_ICON_PREFIX) }
    return copy(
        icon = icon,
        canManage = node.manageBool("canManage") ?: false,
        canPurge = node.manageBool("canPurge") ?: false,
        isArchived = node.manageBool("archived") ?: (archivedAt != null),
        archivedAt = archivedAt,
    )
}

/**
 * Maps a management error body to a [BackofficeManageApiException]. Recognises the
 * group archive refusal (`ROOM_GROUP.ARCHIVE_FORBIDDEN`) and exposes the room
 * names plus the hidden count the backend reports in `metadata`.
 */
internal fun parseManageApiError(statusCode: Int, body: String): BackofficeManageApiException {
    // Bodies that are not JSON or not an object still produce an exception, with a null code and
    // message.
    val obj = runCatching { Json.parseToJsonElement(body) }.getOrNull() as? JsonObject
    val code = obj?.manageText("code")?.takeIf { it.isNotBlank() }
    val message = obj?.manageText("message")?.takeIf { it.isNotBlank() }
    val archive = if (code == ROOM_GROUP_ARCHIVE_FORBIDDEN_CODE) {
        val metadata = obj?.get("metadata") as? JsonObject
        // Missing names give an empty list; JSON null, blank and non-primitive entries are
        // dropped.
        val names = (metadata?.get("names") as? JsonArray)
            ?.mapNotNull { element ->
                (element as? JsonPrimitive)?.contentOrNull?.takeIf { it.isNotBlank() }
            }
            .orEmpty()
        // A missing or non-integer hidden count reads as 0.
        val hidden = metadata?.manageInt("hidden") ?: 0
        BackofficeGroupArchiveRefusal(names = names, hidden = hidden)
    } else {
        null
    }
    return BackofficeManageApiException(
        statusCode = statusCode,
        errorCode = code,
        serverMessage = message,
        archiveRefusal = archive,
    )
}

/**
 * Parses a single room webhook (`{ id, name, url, transformation }`). Returns null when the
 * node is not a JSON object or is missing an id. `transformation` is kept as raw text (may be
 * empty).
 */
internal fun parseRoomWebhook(element: JsonElement?): BackofficeRoomWebhook? {
    val obj = element as? JsonObject ?: return null
    val id = obj.manageText("id")?.takeIf { it.isNotBlank() } ?: return null
    return BackofficeRoomWebhook(
        id = id,
        name = obj.manageText("name").orEmpty(),
        url = obj.manageText("url").orEmpty(),
        transformation = obj.manageText("transformation").orEmpty(),
    )
}

/**
 * Parses a room webhooks response into the room's webhooks. The backend packs the
 * list under `data` (or `webhooks`); a bare array is also tolerated. Entries missing an id are
 * skipped and duplicate ids collapsed — first-seen enumeration order is preserved.
 */
internal fun parseRoomWebhooks(payload: JsonElement): List<BackofficeRoomWebhook> {
    val root = catalogUnwrap(payload)
    val items = when (root) {
        is JsonArray -> root.toList()
        is JsonObject -> ((root["data"] ?: root["webhooks"]) as? JsonArray)?.toList().orEmpty()
        else -> emptyList()
    }
    // distinctBy keeps the first webhook for each id, so ids a, b, a become a, b.
    return items.mapNotNull(::parseRoomWebhook).distinctBy { it.id }
}

/**
 * Numbers and booleans come back as their text; JSON null and non-primitives give null.
 */
private fun JsonObject.manageText(key: String): String? =
    (this[key] as? JsonPrimitive)?.contentOrNull

private fun JsonObject.manageBool(key: String): Boolean? =
    (this[key] as? JsonPrimitive)?.booleanOrNull

private fun JsonObject.manageInt(key: String): Int? =
    (this[key] as? JsonPrimitive)?.intOrNull
