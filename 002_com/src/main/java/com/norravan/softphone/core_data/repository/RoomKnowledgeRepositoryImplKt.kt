/*
 * Builds request bodies, URLs and file names for room knowledge calls, and turns server JSON into
 * model objects. Parsing is lenient: lists may come as a bare array or as an object's "data"
 * array, and malformed elements are skipped rather than raising. Missing strings become empty or
 * null. Every parser reads fields through the shared stringValue helper. Entry parsing reuses the
 * item parser and then adds the content field.
 */
@file:JvmName("RoomKnowledgeRepositoryImplKt")

package com.norravan.softphone.core_data.repository

import com.norravan.softphone.core.model.knowledge.RoomKnowledgeAuthor
import com.norravan.softphone.core.model.knowledge.RoomKnowledgeAuthorKind
import com.norravan.softphone.core.model.knowledge.RoomKnowledgeDraft
import com.norravan.softphone.core.model.knowledge.RoomKnowledgeEntry
import com.norravan.softphone.core.model.knowledge.RoomKnowledgeException
import com.norravan.softphone.core.model.knowledge.RoomKnowledgeImage
import com.norravan.softphone.core.model.knowledge.RoomKnowledgeItem
import com.norravan.softphone.core.model.knowledge.RoomKnowledgePage
import com.norravan.softphone.core.model.knowledge.RoomKnowledgeType
import com.norravan.softphone.core.model.knowledge.roomKnowledgeFailureOf
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.put

internal fun joinUrl(
    base: String,
    path: String,
): String = "${base.trimEnd('/')}/${path.trimStart('/')}"

/**
 * Quotes, CR and LF each become an underscore, so "a\"b.png" gives "a_b.png". Only an empty or
 * whitespace-only name falls back to "image", because replaced characters are never blank.
 */
internal fun safeFileName(name: String): String =
    name
        .replace('"', '_')
        .replace('\r', '_')
        .replace('\n', '_')
        .ifBlank { "image" }

internal fun knowledgeBody(
    type: RoomKnowledgeType?,
    draft: RoomKnowledgeDraft,
): JsonObject =
    buildJsonObject {
        // A null type leaves the key out entirely rather than sending JSON null.
        if (type != null) {
            put("type", type.wire)
        }
        put("label", draft.label)
        put("content", draft.content)
        // The images key is absent, not an empty array, when the draft has no images.
        if (draft.images.isNotEmpty()) {
            put(
                "images",
                JsonArray(
                    draft.images.map { image ->
                        buildJsonObject {
                            put("name", image.name)
                            put("url", image.url)
                        }
                    },
                ),
            )
        }
    }

fun parseRoomKnowledgeError(
    statusCode: Int,
    text: String,
): RoomKnowledgeException {
    // A body that is not JSON, or not an object, yields null here instead of throwing. The failure
    // is then decided by the status code alone, with a null code.
    val body = runCatching { Json.parseToJsonElement(text) as? JsonObject }.getOrNull()
    val code = body?.stringValue("code")
    return RoomKnowledgeException(
        failure = roomKnowledgeFailureOf(statusCode, code),
        statusCode = statusCode,
        errorCode = code,
        serverMessage = body?.stringValue("message"),
    )
}

/**
 * The object's "data" array is preferred, then a bare array. Anything else gives an empty page.
 * Non-object elements and items without a valid id or type are dropped. A blank nextCursor counts
 * as none.
 */
fun parseRoomKnowledgePage(payload: JsonElement): RoomKnowledgePage {
    val container = payload as? JsonObject
    val array =
        (container?.get("data") as? JsonArray)
            ?: (payload as? JsonArray)
            ?: JsonArray(emptyList())
    val items = array.mapNotNull { (it as? JsonObject)?.toKnowledgeItem() }
    return RoomKnowledgePage(
        items = items,
        nextCursor = container?.stringValue("nextCursor")?.takeIf { it.isNotBlank() },
    )
}

/**
 * Returns null for a non-object payload or one without an id and a type fromWire accepts. Missing
 * content becomes "".
 */
fun parseRoomKnowledgeEntry(payload: JsonElement): RoomKnowledgeEntry? {
    val obj = payload as? JsonObject ?: return null
    val base = obj.toKnowledgeItem() ?: return null
    return RoomKnowledgeEntry(
        id = base.id,
        type = base.type,
        label = base.label,
        createdAt = base.createdAt,
        author = base.author,
        content = obj.stringValue("content").orEmpty(),
    )
}

fun parseRoomKnowledgeImages(payload: JsonElement): List<RoomKnowledgeImage> {
    // Here a bare array is checked before an object's "data".
    val array =
        (payload as? JsonArray)
            ?: ((payload as? JsonObject)?.get("data") as? JsonArray)
            ?: return emptyList()
    return array.mapNotNull { element ->
        val obj = element as? JsonObject ?: return@mapNotNull null
        // Images with a missing or blank name or url are dropped.
        val name = obj.stringValue("name")?.takeIf { it.isNotBlank() } ?: return@mapNotNull null
        val url = obj.stringValue("url")?.takeIf { it.isNotBlank() } ?: return@mapNotNull null
        RoomKnowledgeImage(name = name, url = url)
    }
}

/**
 * Unparseable text or a missing id gives "" rather than an exception.
 */
fun parseCreatedId(text: String): String {
    val obj = runCatching { Json.parseToJsonElement(text) as? JsonObject }.getOrNull()
    return obj?.stringValue("id").orEmpty()
}

private fun JsonObject.toKnowledgeItem(): RoomKnowledgeItem? {
    val id = stringValue("id")?.takeIf { it.isNotBlank() } ?: return null
    val type = RoomKnowledgeType.fromWire(stringValue("type")) ?: return null
    return RoomKnowledgeItem(
        id = id,
        type = type,
        label = stringValue("label").orEmpty(),
        createdAt = stringValue("createdAt").orEmpty(),
        author = (get("author") as? JsonObject)?.toKnowledgeAuthor(),
    )
}

private fun JsonObject.toKnowledgeAuthor(): RoomKnowledgeAuthor =
    RoomKnowledgeAuthor(
        kind =
            if (stringValue("kind") == "bot") {
                RoomKnowledgeAuthorKind.BOT
            } else {
                RoomKnowledgeAuthorKind.USER
            },
        id = stringValue("id")?.takeIf { it.isNotBlank() },
        name = stringValue("name")?.takeIf { it.isNotBlank() },
    )

/**
 * Objects, arrays and JSON null read as null. A number is returned as its text, so 42 gives "42".
 */
private fun JsonObject.stringValue(key: String): String? = (get(key) as? JsonPrimitive)?.contentOrNull
