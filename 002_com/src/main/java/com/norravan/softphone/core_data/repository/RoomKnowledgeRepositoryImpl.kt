/*
 * Reads and writes a room's knowledge entries, uploads and fetches their images, and asks room
 * agents questions over the back office's HTTP API. Each repository method builds path segments
 * and hands them to the private call helper, which adds the configured base URL and the
 * api/protected/v1 prefix, sends the request and throws a typed exception on a non-2xx status.
 * Response text then passes through parse, which unwraps a top-level result field, and one of the
 * top-level parsers turns it into models. The parsers are lenient: bad rows are dropped and
 * missing strings become empty or null rather than failing. Agent questions take two calls:
 * askRoomAgent returns an event id, and getRoomAgentAnswer is then polled with it.
 */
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
import com.norravan.softphone.core.model.knowledge.RoomKnowledgeFailure
import com.norravan.softphone.core.model.knowledge.RoomKnowledgeUpload
import com.norravan.softphone.core.model.knowledge.roomKnowledgeFailureOf
import com.norravan.softphone.core.repository.RoomKnowledgeRepository
import com.norravan.softphone.core.service.remoteConfig.RemoteConfig
import io.ktor.client.HttpClient
import io.ktor.client.plugins.onUpload
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.forms.MultiPartFormDataContent
import io.ktor.client.request.forms.formData
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsBytes
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.Headers
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.URLBuilder
import io.ktor.http.appendPathSegments
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.http.takeFrom
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.put

/**
 * [RoomKnowledgeRepository] over the back office's protected room knowledge endpoints
 * (`{base}/api/protected/v1/rooms/{catalogRoomId}/knowledge...`, `.../agents...`). Calls go
 * through the cookie client; images are loaded through the generic one. A non-2xx answer throws
 * the [RoomKnowledgeException] that [parseRoomKnowledgeError] builds.
 */
class RoomKnowledgeRepositoryImpl(
  private val cookieHttpClient: HttpClient,
  private val genericHttpClient: HttpClient,
  private val remoteConfig: RemoteConfig,
) : RoomKnowledgeRepository {

  override suspend fun getPage(
    catalogRoomId: String,
    cursor: String?,
    limit: Int,
  ): RoomKnowledgePage {
    // limit is always sent and cursor only when non-null, so a first page of 20 requests
    // ...?limit=20 and later pages add &cursor=<nextCursor from the previous page>.
    val params = listOfNotNull("limit" to limit.toString(), cursor?.let { "cursor" to it })
    return parseRoomKnowledgePage(parse(call(HttpMethod.Get, knowledge(catalogRoomId), params)))
  }

  /**
   * A 2xx response whose payload is not an object, or whose item lacks a non-blank id or a known
   * type, still ends in ENTRY_NOT_FOUND.
   */
  override suspend fun getEntry(
    catalogRoomId: String,
    entryId: String,
  ): RoomKnowledgeEntry =
    parseRoomKnowledgeEntry(parse(call(HttpMethod.Get, knowledge(catalogRoomId) + entryId)))
      ?: throw RoomKnowledgeException(RoomKnowledgeFailure.ENTRY_NOT_FOUND)

  /**
   * Returns the top-level id read from the raw response text, or an empty string when there is
   * none.
   */
  override suspend fun create(
    catalogRoomId: String,
    type: RoomKnowledgeType,
    draft: RoomKnowledgeDraft,
    idempotencyKey: String?,
  ): String =
    parseCreatedId(
      call(HttpMethod.Post, knowledge(catalogRoomId), body = knowledgeBody(type, draft)) {
        // Sent only when the caller supplies a key; it goes in through the extra block, which runs
        // after call's own headers are set.
        if (idempotencyKey != null) header("Idempotency-Key", idempotencyKey)
      },
    )

  /**
   * The body is built with a null type, so an update never sends or changes the entry type; when
   * the response carries no id, the given entryId is returned instead.
   */
  override suspend fun update(
    catalogRoomId: String,
    entryId: String,
    draft: RoomKnowledgeDraft,
  ): String =
    parseCreatedId(call(HttpMethod.Patch, knowledge(catalogRoomId) + entryId, body = knowledgeBody(null, draft)))
      .ifEmpty { entryId }

  override suspend fun delete(
    catalogRoomId: String,
    entryId: String,
  ) {
    // The response body is ignored; only a non-2xx status or missing base URL makes this fail.
    call(HttpMethod.Delete, knowledge(catalogRoomId) + entryId)
  }

  override suspend fun uploadImages(
    catalogRoomId: String,
    files: List<RoomKnowledgeUpload>,
    onProgress: (Float) -> Unit,
  ): List<RoomKnowledgeImage> {
    val form =
      MultiPartFormDataContent(
        formData {
          // Each file becomes its own part, and all of them share the form field name files.
          files.forEach { file ->
            append(
              "files",
              file.bytes,
              Headers.build {
                append(HttpHeaders.ContentType, file.mimeType)
                // The name is passed through safeFileName so a quote or line break in it cannot
                // end the header value early.
                append(HttpHeaders.ContentDisposition, "filename=\"${safeFileName(file.name)}\"")
              },
            )
          }
        },
      )
    val text =
      call(HttpMethod.Post, knowledge(catalogRoomId) + "images", form = form) {
        // Progress is reported only when the total size is known and positive; 512 of 2048 bytes
        // sent gives 0.25.
        onUpload { sent, total -> if (total != null && total > 0) onProgress(sent.toFloat() / total) }
      }
    // Reported once the request has succeeded, so callers reach completion even when the total was
    // never known and no earlier progress fired.
    onProgress(1f)
    return parseRoomKnowledgeImages(parse(text))
  }

  /**
   * Fetches the URL exactly as given, without the base URL or the cookie client; failures are
   * mapped by the same error parser as the API calls.
   */
  override suspend fun loadImage(url: String): ByteArray {
    val response = genericHttpClient.get(url)
    if (!response.status.isSuccess()) throw parseRoomKnowledgeError(response.status.value, response.bodyAsText())
    return response.bodyAsBytes()
  }

  /**
   * Agent paths hang off the room directly, not off the knowledge segments.
   */
  override suspend fun getRoomAgents(catalogRoomId: String): List<RoomKnowledgeAgent> =
    parseRoomKnowledgeAgents(parse(call(HttpMethod.Get, listOf("rooms", catalogRoomId, "agents"))))

  override suspend fun askRoomAgent(
    catalogRoomId: String,
    slug: String,
    question: String,
  ): String {
    val body = buildJsonObject { put("question", question) }
    val payload = parse(call(HttpMethod.Post, listOf("rooms", catalogRoomId, "agents", slug, "ask"), body = body))
    // A missing or blank eventId is treated as UNAVAILABLE, because there would be nothing to poll
    // an answer after.
    return parseAskedEventId(payload) ?: throw RoomKnowledgeException(RoomKnowledgeFailure.UNAVAILABLE)
  }

  /**
   * Polled with the event id from askRoomAgent as after; parsing a missing or unknown status as
   * Pending keeps the caller polling.
   */
  override suspend fun getRoomAgentAnswer(
    catalogRoomId: String,
    slug: String,
    afterEventId: String,
  ): RoomKnowledgeAgentAnswer =
    parseRoomKnowledgeAgentAnswer(
      parse(call(HttpMethod.Get, listOf("rooms", catalogRoomId, "agents", slug, "answer"), listOf("after" to afterEventId))),
    )

  /**
   * Shared prefix; callers extend it with + to add an entry id or images as the next segment.
   */
  private fun knowledge(catalogRoomId: String): List<String> = listOf("rooms", catalogRoomId, "knowledge")

  /** `{result: ...}` unwrapped; a blank or non-JSON body reads as an empty object. */
  private fun parse(text: String): JsonElement {
    // Any parse failure yields an empty object, so an empty 204 body on delete or similar reads as
    // {} instead of throwing.
    val element = runCatching { Json.parseToJsonElement(text) }.getOrElse { JsonObject(emptyMap()) }
    // For example {"result":[...]} yields the array, while {"data":[...]} has no result key and is
    // returned whole.
    return (element as? JsonObject)?.get("result") ?: element
  }

  private suspend fun call(
    method: HttpMethod,
    segments: List<String>,
    params: List<Pair<String, String>> = emptyList(),
    body: JsonObject? = null,
    form: MultiPartFormDataContent? = null,
    extra: HttpRequestBuilder.() -> Unit = {},
  ): String {
    // Resolved on every call, and when remote config has no base URL the call fails with
    // NOT_CONFIGURED before any request is sent.
    val base =
      backofficeProtectedBaseUrl(remoteConfig)
        ?: throw RoomKnowledgeException(RoomKnowledgeFailure.NOT_CONFIGURED)
    val url =
      URLBuilder().apply {
        takeFrom(base)
        appendPathSegments(listOf("api", "protected", "v1") + segments)
        params.forEach { (key, value) -> parameters.append(key, value) }
      }.buildString()
    val response =
      cookieHttpClient.request(url) {
        this.method = method
        headers.append(HttpHeaders.Accept, ContentType.Application.Json.toString())
        // The JSON body and the multipart form are alternatives; in this class no caller passes
        // both.
        if (body != null) {
          contentType(ContentType.Application.Json)
          setBody(body.toString())
        }
        if (form != null) setBody(form)
        // Runs last so per-call additions such as the idempotency header or the upload progress
        // listener see the finished request setup.
        extra()
      }
    // The body is read before the status check so error responses can be turned into a typed
    // exception with their code and message.
    val text = response.bodyAsText()
    if (!response.status.isSuccess()) throw parseRoomKnowledgeError(response.status.value, text)
    return text
  }
}

/** Multipart filename with quotes and CR/LF replaced by `_`; blank names fall back to `image`. */
internal fun safeFileName(name: String): String {
  // For example a"b.png becomes a_b.png, and a name of only spaces becomes image.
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
    // Omitted for updates, which pass a null type.
    if (type != null) {
      put("type", type.wire)
    }
    put("label", draft.label)
    put("content", draft.content)
    // The images key is left out entirely when the draft has no images.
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
  // A non-JSON or non-object body leaves code and message null, so the failure is chosen from the
  // status code alone.
  val body = runCatching { Json.parseToJsonElement(text) as? JsonObject }.getOrNull()
  val code = body?.let { text(it, "code") }
  val message = body?.let { text(it, "message") }
  return RoomKnowledgeException(
    failure = roomKnowledgeFailureOf(statusCode, code),
    statusCode = statusCode,
    errorCode = code,
    message = message,
  )
}

/** `{data, nextCursor?}` or a bare array → page. */
@Suppress("ReturnCount")
fun parseRoomKnowledgePage(payload: JsonElement): RoomKnowledgePage {
  val obj = payload as? JsonObject
  // Prefers an object's data array, then a bare array, then an empty list; any other shape gives
  // an empty page.
  val data = (obj?.get("data") as? JsonArray) ?: (payload as? JsonArray) ?: JsonArray(emptyList())
  val items = data.mapNotNull { (it as? JsonObject)?.toKnowledgeItem() }
  val nextCursor =
    obj?.let { text(it, "nextCursor") }?.takeIf { it.isNotBlank() }
  return RoomKnowledgePage(items, nextCursor)
}

/** Full item + `content`. */
fun parseRoomKnowledgeEntry(payload: JsonElement): RoomKnowledgeEntry? {
  // Returns null when the payload is not an object or lacks a valid id and type; content defaults
  // to an empty string.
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
  // Rows that are not objects, or whose name or url is missing or blank, are dropped rather than
  // failing the whole upload result.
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
    // Non-JSON text, a non-object, or a missing id all give an empty string.
    text(it, "id")
  } ?: ""

/** Array or `{data}` → agents; rows without a slug are skipped. */
fun parseRoomKnowledgeAgents(payload: JsonElement): List<RoomKnowledgeAgent> {
  val data = (payload as? JsonArray) ?: (payload as? JsonObject)?.get("data") as? JsonArray
  val array = data ?: JsonArray(emptyList())
  return array.mapNotNull { node ->
    val obj = node as? JsonObject ?: return@mapNotNull null
    // Only the slug is required: matrixUserId defaults to empty, displayName falls back to the
    // slug, and isDuty is false unless the field reads as a primitive true.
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
  // A non-object payload is treated as Pending; only ready and expired are recognised, and ready
  // without text gives an empty answer.
  val obj = payload as? JsonObject ?: return RoomKnowledgeAgentAnswer.Pending
  return when (text(obj, "status")) {
    "ready" -> RoomKnowledgeAgentAnswer.Ready(text(obj, "text") ?: "")
    "expired" -> RoomKnowledgeAgentAnswer.Expired
    else -> RoomKnowledgeAgentAnswer.Pending
  }
}

/**
 * Returns null, so callers drop the row, when id is missing or blank or the type is unknown to
 * fromWire; author is null when absent or not an object.
 */
private fun JsonObject.toKnowledgeItem(): RoomKnowledgeItem? {
  val id = text(this, "id")?.takeIf { it.isNotBlank() } ?: return null
  val type = RoomKnowledgeType.fromWire(text(this, "type")) ?: return null
  return RoomKnowledgeItem(
    id = id,
    type = type,
    label = text(this, "label") ?: "",
    createdAt = text(this, "createdAt") ?: "",
    author = (this["author"] as? JsonObject)?.toKnowledgeAuthor(),
  )
}

/**
 * kind of exactly bot gives BOT, and any other or missing kind gives USER; a blank id or name
 * becomes null.
 */
private fun JsonObject.toKnowledgeAuthor(): RoomKnowledgeAuthor =
  RoomKnowledgeAuthor(
    kind =
      if (text(this, "kind") == "bot") RoomKnowledgeAuthorKind.BOT else RoomKnowledgeAuthorKind.USER,
    id = text(this, "id")?.takeIf { it.isNotBlank() },
    name = text(this, "name")?.takeIf { it.isNotBlank() },
  )
