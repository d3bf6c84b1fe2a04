package com.norravan.softphone.core_data.repository

import com.norravan.softphone.core.model.knowledge.RoomKnowledgeAgent
import com.norravan.softphone.core.model.knowledge.RoomKnowledgeAgentAnswer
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
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.put


/** Multipart filename with quotes and CR/LF replaced by `_`; blank names fall back to `image`. */
internal fun safeFileName(name: String): String {
  // Quotes and CR/LF would end the quoted filename or the multipart header line early, so each is
  // swapped one-for-one, e.g. `a"b.png` becomes `a_b.png`.
  val safe =
    name
      .replace('"', '_')
      .replace('\r', '_')
      .replace('\n', '_')
  return safe.ifBlank { "image" }
}

/** Content of a primitive field, or null when missing or not a primitive. */
private fun text(
  obj: JsonObject,
  key: String,
): String? = (obj[key] as? JsonPrimitive)?.contentOrNull

/**
 * `{label, content, images?}` body, with `type` included only when given.
 */
internal fun knowledgeBody(
  type: RoomKnowledgeType?,
  draft: RoomKnowledgeDraft,
): JsonObject =
  buildJsonObject {
    if (type != null) {
      put("type", type.wire)
    }
    put("label", draft.label)
    put("content", draft.content)
    // An empty image list leaves the key out instead of sending `[]`.
    if (draft.images.isNotEmpty()) {
      put(
        "images",
        kotlinx.serialization.json.JsonArray(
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

/**
 * Maps an error body's `code` to a typed failure and keeps its `message`.
 */
fun parseRoomKnowledgeError(
  statusCode: Int,
  text: String,
): RoomKnowledgeException {
  // A body that is not a JSON object leaves code and message null, so the failure rests on the
  // status code alone.
  val body = runCatching { Json.parseToJsonElement(text) as? JsonObject }.getOrNull()
  val code = body?.let { text(it, "code") }
  val message = body?.let { text(it, "message") }
  return RoomKnowledgeException(
    failure = roomKnowledgeFailureOf(statusCode, code),
    status = statusCode,
    code = code,
    body = message,
  )
}

/** `{data, nextCursor?}` or a bare array → page. */
@Suppress("ReturnCount")
fun parseRoomKnowledgePage(payload: JsonElement): RoomKnowledgePage {
  val obj = payload as? JsonObject
  // A `data` array wins over a bare array; a payload that is neither gives an empty page rather
  // than an error.
  val data = (obj?.get("data") as? JsonArray) ?: (payload as? JsonArray) ?: JsonArray(emptyList())
  // Non-object rows and rows lacking an id or a known type are dropped, so a page can hold fewer
  // items than the server sent.
  val items = data.mapNotNull { (it as? JsonObject)?.toKnowledgeItem() }
  val nextCursor =
    obj?.let { text(it, "nextCursor") }?.takeIf { it.isNotBlank() }
  return RoomKnowledgePage(items, nextCursor)
}

/** Full item + `content`. */
fun parseRoomKnowledgeEntry(payload: JsonElement): RoomKnowledgeEntry? {
  val obj = payload as? JsonObject ?: return null
  val item = obj.toKnowledgeItem() ?: return null
  return RoomKnowledgeEntry(
    id = item.id,
    type = item.type,
    label = item.label,
    createdAt = item.createdAt,
    author = item.author,
    content = text(obj, "content") ?: "",
  )
}

/** Array or `{data}` → `[{name, url}]` (rows without a name or url skipped). */
@Suppress("ReturnCount")
fun parseRoomKnowledgeImages(payload: JsonElement): List<RoomKnowledgeImage> {
  val data = (payload as? JsonArray) ?: (payload as? JsonObject)?.get("data") as? JsonArray
  val array = data ?: JsonArray(emptyList())
  return array.mapNotNull { node ->
    val obj = node as? JsonObject ?: return@mapNotNull null
    val name = text(obj, "name")?.takeIf { it.isNotBlank() }
    val url = text(obj, "url")?.takeIf { it.isNotBlank() }
    if (name != null && url != null) RoomKnowledgeImage(name, url) else null
  }
}

/** `{id}` from a publish response, or empty when absent or unparsable. */
fun parseCreatedId(text: String): String =
  runCatching { Json.parseToJsonElement(text) as? JsonObject }.getOrNull()?.let {
    // An absent id and an unparsable body both give "", so callers cannot tell them apart.
    text(it, "id")
  } ?: ""

/** Array or `{data}` → agents; rows without a slug are skipped. */
fun parseRoomKnowledgeAgents(payload: JsonElement): List<RoomKnowledgeAgent> {
  val data = (payload as? JsonArray) ?: (payload as? JsonObject)?.get("data") as? JsonArray
  val array = data ?: JsonArray(emptyList())
  return array.mapNotNull { node ->
    val obj = node as? JsonObject ?: return@mapNotNull null
    // The slug is required because the display name falls back to it.
    val slug = text(obj, "slug")?.takeIf { it.isNotBlank() } ?: return@mapNotNull null
    RoomKnowledgeAgent(
      slug = slug,
      matrixUserId = text(obj, "matrixUserId") ?: "",
      displayName = text(obj, "displayName")?.takeIf { it.isNotBlank() } ?: slug,
      isDuty = (obj["isDuty"] as? JsonPrimitive)?.booleanOrNull == true,
    )
  }
}

/** Non-blank `eventId` or null. */
fun parseAskedEventId(payload: JsonElement): String? =
  (payload as? JsonObject)?.let { text(it, "eventId") }?.takeIf { it.isNotBlank() }

/** `{status,text?}`; unknown statuses read as pending. */
fun parseRoomKnowledgeAgentAnswer(payload: JsonElement): RoomKnowledgeAgentAnswer {
  val obj = payload as? JsonObject ?: return RoomKnowledgeAgentAnswer.Pending
  // A missing status reads as Pending; "ready" without text gives an empty answer.
  return when (text(obj, "status")) {
    "ready" -> RoomKnowledgeAgentAnswer.Ready(text(obj, "text") ?: "")
    "expired" -> RoomKnowledgeAgentAnswer.Expired
    else -> RoomKnowledgeAgentAnswer.Pending
  }
}

private fun JsonObject.toKnowledgeItem(): RoomKnowledgeItem? {
  val id = text(this, "id")?.takeIf { it.isNotBlank() } ?: return null
  // An unrecognised type drops the whole item instead of mapping it to a default.
  val type = RoomKnowledgeType.fromWire(text(this, "type")) ?: return null
  return RoomKnowledgeItem(
    id = id,
    type = type,
    label = text(this, "label") ?: "",
    createdAt = text(this, "createdAt") ?: "",
    author = (this["author"] as? JsonObject)?.toKnowledgeAuthor(),
  )
}

private fun JsonObject.toKnowledgeAuthor(): RoomKnowledgeAuthor =
  RoomKnowledgeAuthor(
    kind =
      if (text(this, "kind") == "bot") RoomKnowledgeAuthorKind.BOT else RoomKnowledgeAuthorKind.USER,
    id = text(this, "id")?.takeIf { it.isNotBlank() },
    name = text(this, "name")?.takeIf { it.isNotBlank() },
  )
