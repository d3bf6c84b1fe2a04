/*
 * Turns JSON replies from the backoffice catalog API into room, member, permission, preview and
 * error models, working on the kotlinx.serialization JsonElement tree. The members, permissions
 * and both preview parsers first strip an optional "result" wrapper with catalogUnwrap, then read
 * fields through private helpers that return null or an empty object instead of throwing when a
 * key is missing or has the wrong JSON shape. Lists go through mapNotNull so malformed entries
 * drop out, and room places, topic places and members are deduplicated by id, keeping the first
 * occurrence. parseCatalogApiError handles failed calls and attaches thread details only for
 * ROOM.HAS_THREADS.
 */
package com.norravan.softphone.core_data.repository

import com.norravan.softphone.core.model.matrix.BackofficeCatalogApiException
import com.norravan.softphone.core.model.matrix.backofficeRoomMode
import com.norravan.softphone.core.model.matrix.BackofficeCoreRole
import com.norravan.softphone.core.model.matrix.BackofficeMatrixRoom
import com.norravan.softphone.core.model.matrix.BackofficeMemberStatus
import com.norravan.softphone.core.model.matrix.BackofficePathRef
import com.norravan.softphone.core.model.matrix.BackofficePersonRef
import com.norravan.softphone.core.model.matrix.BackofficeRoomMember
import com.norravan.softphone.core.model.matrix.BackofficeRoomMode
import com.norravan.softphone.core.model.matrix.BackofficeRoomPermissions
import com.norravan.softphone.core.model.matrix.BackofficeRoomPlace
import com.norravan.softphone.core.model.matrix.BackofficeThreadMovePreview
import com.norravan.softphone.core.model.matrix.BackofficeThreadsToArchive
import com.norravan.softphone.core.model.matrix.BackofficeTopicPlace
import com.norravan.softphone.core.model.matrix.BackofficeTopicPlacePreview
import com.norravan.softphone.core.model.matrix.TopicRelationType
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull

/** Бэкофис: разбор Matrix-room ответов (extras, доступы, превью перемещений, ошибки). */

fun BackofficeMatrixRoom.withCatalogExtras(source: JsonObject): BackofficeMatrixRoom {
    // The permissions object is only a fallback for canManageWebhooks; when it is absent,
    // catalogObject gives an empty object, so the fallback yields null instead of failing.
    val perms = catalogObject(source["permissions"])
    // copy keeps every field not listed here, and blank strings become null so that blank and
    // missing values are treated alike.
    return copy(
        icon = source.catalogString("icon")?.takeIf { it.isNotBlank() },
        favoriteSortKey = source.catalogString("favoriteSortKey")?.takeIf { it.isNotBlank() },
        canManageWebhooks = source.catalogBool("canManageWebhooks")
            ?: perms.catalogBool("canManageWebhooks"),
        createdBy = source.catalogInt("createdBy"),
        archivedBy = source.catalogInt("archivedBy"),
        archivedWith = source.catalogString("archivedWith")?.takeIf { it.isNotBlank() },
        sharedTo = parseRoomPlaces(source["sharedTo"]).map { it.groupId },
        sharedToRooms = parseTopicPlaces(source["sharedToRooms"]).map { it.roomId },
    )
}

/**
 * Entries may be objects with groupId and sortKey or bare strings used as groupId with an empty
 * sortKey; input that is not an array gives an empty list. Example: ["g1",
 * {"groupId":"g1","sortKey":"b"}] yields one place g1 with sortKey "", because distinctBy keeps
 * the first.
 */
fun parseRoomPlaces(element: JsonElement?): List<BackofficeRoomPlace> {
    return (element as? JsonArray).orEmpty().mapNotNull { item ->
        when (item) {
            is JsonObject -> {
                // An object without a non-blank groupId is skipped rather than producing an empty
                // id.
                val groupId = item.catalogString("groupId")?.takeIf { it.isNotBlank() }
                    ?: return@mapNotNull null
                BackofficeRoomPlace(groupId, item.catalogString("sortKey").orEmpty())
            }
            is JsonPrimitive -> item.contentOrNull?.takeIf { it.isNotBlank() }
                ?.let { BackofficeRoomPlace(groupId = it, sortKey = "") }
            else -> null
        }
    }.distinctBy { it.groupId }
}

/**
 * Same shapes as parseRoomPlaces, but objects also carry relationType via fromWire, while bare
 * strings leave relationType to the constructor default.
 */
fun parseTopicPlaces(element: JsonElement?): List<BackofficeTopicPlace> {
    return (element as? JsonArray).orEmpty().mapNotNull { item ->
        when (item) {
            is JsonObject -> {
                val roomId = item.catalogString("roomId")?.takeIf { it.isNotBlank() }
                    ?: return@mapNotNull null
                BackofficeTopicPlace(
                    roomId = roomId,
                    sortKey = item.catalogString("sortKey").orEmpty(),
                    relationType = TopicRelationType.fromWire(item.catalogString("relationType")),
                )
            }
            is JsonPrimitive -> item.contentOrNull?.takeIf { it.isNotBlank() }
                ?.let { BackofficeTopicPlace(roomId = it, sortKey = "") }
            else -> null
        }
    }.distinctBy { it.roomId }
}

/**
 * Members may arrive as a bare array or under "data" or "members"; if "data" exists but is not an
 * array, the result is empty and "members" is not consulted.
 */
fun parseCatalogMembers(payload: JsonElement): List<BackofficeRoomMember> {
    val data = catalogUnwrap(payload)
    val arr = when (data) {
        is JsonArray -> data
        is JsonObject -> (data["data"] ?: data["members"]) as? JsonArray ?: JsonArray(emptyList())
        else -> JsonArray(emptyList())
    }
    return arr.mapNotNull { item ->
        val o = item as? JsonObject ?: return@mapNotNull null
        // Entries without a non-blank localpart are dropped, displayName falls back to localpart,
        // status is case-insensitive with unknown or missing values counted as ACTIVE, and isAgent
        // and removable are true only when the value parses as true.
        BackofficeRoomMember(
            localpart = o.catalogString("localpart")?.takeIf { it.isNotBlank() } ?: return@mapNotNull null,
            matrixUserId = o.catalogString("matrixUserId").orEmpty(),
            displayName = o.catalogString("displayName")?.takeIf { it.isNotBlank() } ?: o.catalogString("localpart").orEmpty(),
            isAgent = o.catalogBool("isAgent") == true,
            status = when (o.catalogString("status")?.lowercase()) {
                "pending" -> BackofficeMemberStatus.PENDING
                "rejected" -> BackofficeMemberStatus.REJECTED
                else -> BackofficeMemberStatus.ACTIVE
            },
            requestedBy = o.catalogString("requestedBy")?.takeIf { it.isNotBlank() },
            requestedByName = o.catalogString("requestedByName")?.takeIf { it.isNotBlank() },
            message = o.catalogString("message")?.takeIf { it.isNotBlank() },
            createdAt = o.catalogString("createdAt"),
            decidedAt = o.catalogString("decidedAt"),
            joinedAt = o.catalogString("joinedAt"),
            removable = o.catalogBool("removable") == true,
        )
    }.distinctBy { it.localpart }
}

/**
 * role is matched case-insensitively; any other or missing value becomes NONE, and canCreateSecret
 * defaults to false.
 */
fun parseCatalogPermissions(payload: JsonElement): BackofficeRoomPermissions {
    val data = catalogObject(catalogUnwrap(payload))
    return BackofficeRoomPermissions(
        role = when (data.catalogString("role")?.lowercase()) {
            "owner" -> BackofficeCoreRole.OWNER
            "admin" -> BackofficeCoreRole.ADMIN
            else -> BackofficeCoreRole.NONE
        },
        canCreateSecret = data.catalogBool("canCreateSecret") == true,
    )
}

/**
 * A missing from or to object yields a path ref with empty roomId and path rather than null.
 */
fun parseThreadMovePreview(payload: JsonElement): BackofficeThreadMovePreview {
    val data = catalogObject(catalogUnwrap(payload))
    return BackofficeThreadMovePreview(
        from = parsePathRef(data["from"]),
        to = parsePathRef(data["to"]),
        mode = parseModeInfo(data["mode"]),
        newMode = parseModeInfo(data["newMode"]),
        modeChanges = data.catalogBool("modeChanges") == true,
        notMembers = parsePersonRefs(data["notMembers"]),
    )
}

/**
 * The booleans default to false when absent, so a bare object reads as open and not already
 * placed.
 */
fun parseTopicPlacePreview(payload: JsonElement): BackofficeTopicPlacePreview {
    val data = catalogObject(catalogUnwrap(payload))
    return BackofficeTopicPlacePreview(
        topic = parsePathRef(data["topic"]),
        room = parsePathRef(data["room"]),
        closed = data.catalogBool("closed") == true,
        newcomers = parsePersonRefs(data["newcomers"]),
        alreadyThere = data.catalogBool("alreadyThere") == true,
    )
}

/**
 * A body that is not a JSON object still yields an exception carrying the status code, with null
 * code and message.
 */
fun parseCatalogApiError(statusCode: Int, body: String): BackofficeCatalogApiException {
    val root = runCatching { Json.parseToJsonElement(body) }.getOrNull() as? JsonObject
    val code = root?.catalogString("code")
    val message = root?.catalogString("message")?.takeIf { it.isNotBlank() }
    val hasThreads = if (code == ROOM_HAS_THREADS_CODE) {
        val meta = catalogObject(root?.get("metadata"))
        val names = (meta["names"] as? JsonArray).orEmpty()
            .mapNotNull { (it as? JsonPrimitive)?.contentOrNull }
        // The explicit "threads" count wins; otherwise the number of names is used, so metadata
        // {"names":["a","b"]} gives a count of 2.
        BackofficeThreadsToArchive(meta.catalogInt("threads") ?: names.size, names)
    } else {
        null
    }
    return BackofficeCatalogApiException(statusCode, code, message, hasThreads)
}

private fun parsePathRef(element: JsonElement?): BackofficePathRef {
    val o = catalogObject(element)
    return BackofficePathRef(o.catalogString("roomId").orEmpty(), o.catalogString("path").orEmpty())
}

/**
 * type and secret are passed through as possibly null values; backofficeRoomMode decides how
 * missing values map to a mode.
 */
private fun parseModeInfo(element: JsonElement?): BackofficeRoomMode {
    val o = catalogObject(element)
    return backofficeRoomMode(o.catalogString("type"), o.catalogBool("secret"))
}

/**
 * Unlike parseCatalogMembers, these refs are not deduplicated, so repeated localparts stay in the
 * list.
 */
private fun parsePersonRefs(element: JsonElement?): List<BackofficePersonRef> {
    return (element as? JsonArray).orEmpty().mapNotNull { item ->
        val o = item as? JsonObject ?: return@mapNotNull null
        BackofficePersonRef(
            localpart = o.catalogString("localpart")?.takeIf { it.isNotBlank() } ?: return@mapNotNull null,
            displayName = o.catalogString("displayName")?.takeIf { it.isNotBlank() }
                ?: o.catalogString("localpart").orEmpty(),
        )
    }
}

/** Снимает обёртку `result`, если она есть. */
fun catalogUnwrap(payload: JsonElement): JsonElement =
    (payload as? JsonObject)?.get("result") ?: payload

/**
 * Returning an empty object lets callers chain key reads that simply yield null.
 */
private fun catalogObject(element: JsonElement?): JsonObject =
    element as? JsonObject ?: JsonObject(emptyMap())

/**
 * contentOrNull gives null for JSON null, and numbers and booleans come back as their text.
 */
private fun JsonObject.catalogString(key: String): String? =
    (this[key] as? JsonPrimitive)?.contentOrNull

private fun JsonObject.catalogBool(key: String): Boolean? =
    (this[key] as? JsonPrimitive)?.booleanOrNull

/**
 * intOrNull gives null for non-integer content, so a missing or malformed creator id stays null.
 */
private fun JsonObject.catalogInt(key: String): Int? =
    (this[key] as? JsonPrimitive)?.intOrNull

/**
 * Matched against the "code" field of an error body to decide whether thread metadata is parsed.
 */
const val ROOM_HAS_THREADS_CODE = "ROOM.HAS_THREADS"
