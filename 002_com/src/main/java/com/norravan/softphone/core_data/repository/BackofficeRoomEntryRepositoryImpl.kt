package com.norravan.softphone.core_data.repository

import com.norravan.softphone.core.model.matrix.BackofficeArchive
import com.norravan.softphone.core.model.matrix.BackofficeRoomEnterResult
import com.norravan.softphone.core.model.matrix.resolveBackOfficeTabs
import com.norravan.softphone.core.repository.BackofficeRoomEntryRepository
import com.norravan.softphone.core.service.remoteConfig.RemoteConfig
import com.norravan.softphone.core.utils.DiagLog
import io.ktor.client.HttpClient
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.URLBuilder
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import java.util.concurrent.CancellationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import com.norravan.softphone.core.model.matrix.BackofficeMatrixRoom
import com.norravan.softphone.core.model.matrix.BackofficeRoomGroup
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

/**
 * Ktor client for `POST /api/protected/v1/rooms/enter` and the archived
 * room-groups listing. Room entry is classified on status: a successful
 * response is an `Entered`; a 403 (no access) or 404 (room unknown to the
 * backend) are [`BackofficeRoomEnterResult.NoAccess`]; any other response —
 * or a transport failure — surfaces as [`BackofficeRoomEnterResult.Failed`].
 */
class BackofficeRoomEntryRepositoryImpl(private val client: HttpClient, private val remoteConfig: RemoteConfig) :
    BackofficeRoomEntryRepository {
    private val json = Json {
        ignoreUnknownKeys = true
        explicitNulls = false
        isLenient = true
    }

    override suspend fun enterRoom(matrixRoomId: String): BackofficeRoomEnterResult {
        // A blank id is answered as NoAccess(404) without any request, the same result a backend
        // 404 gives.
        if (matrixRoomId.isBlank()) return BackofficeRoomEnterResult.NoAccess(404)
        // With no configured endpoint, no request is made and the failure carries no message.
        val base = baseUrl() ?: return BackofficeRoomEnterResult.Failed(null)
        val response: HttpResponse = try {
            client.request(joinPath(base, "api/protected/v1/rooms/enter")) {
                method = HttpMethod.Post
                headers.append(HttpHeaders.Accept, ContentType.Application.Json.toString())
                contentType(ContentType.Application.Json)
                setBody(json.encodeToString(JsonObject.serializer(), buildJsonObject { put("matrixRoomId", matrixRoomId) }))
            }
        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation propagates instead of being reported as a Failed
            // result; on the JVM the coroutines CancellationException is this same type.
            throw e
        } catch (e: Exception) {
            // Only the exception class name is logged; the message is passed on in the result.
            DiagLog.e(
                "Backoffice",
                "rooms/enter failed: ${e::class.simpleName}",
            )
            return BackofficeRoomEnterResult.Failed(e.message)
        }
        val status = response.status.value
        DiagLog.d("Backoffice", "rooms/enter HTTP $status")
        return when {
            response.status.isSuccess() -> BackofficeRoomEnterResult.Entered
            // 403 and 404 both map to NoAccess, keeping the status so callers can tell them apart.
            status == 403 || status == 404 -> BackofficeRoomEnterResult.NoAccess(status)
            else -> BackofficeRoomEnterResult.Failed("HTTP $status")
        }
    }

    override suspend fun getArchive(): BackofficeArchive {
        // No configured endpoint yields an empty archive rather than an error.
        val base = baseUrl() ?: return BackofficeArchive()
        val url = URLBuilder(joinPath(base, "api/protected/v1/room-groups")).apply {
            parameters.append("archived", "true")
        }.buildString()
        val response = client.request(url) {
            method = HttpMethod.Get
            headers.append(HttpHeaders.Accept, ContentType.Application.Json.toString())
        }
        if (!response.status.isSuccess()) {
            DiagLog.e(
                "Backoffice",
                "archive HTTP ${response.status.value}",
            )
            // Unlike enterRoom, a non-success status here throws, and transport errors from the
            // request above also propagate to the caller.
            throw IllegalStateException("HTTP ${response.status.value}")
        }
        val text = response.bodyAsText()
        // An empty or whitespace-only body yields an empty archive instead of a parse error.
        if (text.isBlank()) return BackofficeArchive()
        return parseBackofficeArchive(
            json.parseToJsonElement(text),
        )
    }

    /** Base URL of the back-office matrix endpoint, or null when none is configured. */
    private fun baseUrl(): String? = resolveBackOfficeTabs(
        false,
        remoteConfig.getConfig(),
        false,
    ).matrixEndpoint?.baseUrl
}

/**
 * Parses a backoffice archive payload (optionally wrapped in `result`) into its room groups
 * and the provisioned rooms, each de-duplicated by id.
 */
internal fun parseBackofficeArchive(payload: JsonElement): BackofficeArchive {
    // A `result` of JSON null is a JsonNull element, not Kotlin null, so it becomes the root and
    // the archive comes out empty.
    val root = (payload as? JsonObject)?.get("result") ?: payload

    val groups = mutableListOf<BackofficeRoomGroup>()
    val rooms = mutableListOf<BackofficeMatrixRoom>()

    when (root) {
        is JsonArray -> root.forEach { (it as? JsonObject)?.walk(groups, rooms, parentId = null, depth = 0) }
        is JsonObject -> {
            // Root node list: accept `{ data: [...] }`, `{ groups: [...] }`, `{ tree: [...] }`,
            // or `{ items: [...] }`. Don't recurse — the root envelope itself is not a group.
            (root["data"] ?: root["groups"] ?: root["tree"] ?: root["items"])?.let { field ->
                (field as? JsonArray)?.forEach { (it as? JsonObject)?.walk(groups, rooms, parentId = null, depth = 0) }
            }
            // Top-level `rooms:[]` is allowed in addition to the per-group `rooms:[]`.
            root["rooms"]?.collectRooms(rooms, defaultGroupId = null)
        }
        else -> Unit
    }

    // Blank-Matrix rows are removed before de-duplication, so a later copy with a Matrix room
    // beats an earlier blank one.
    return BackofficeArchive(
        groups = groups.distinctBy { it.id },
        rooms = rooms
            .filter { !it.matrixRoomId.isNullOrBlank() } // drop rows without a Matrix room
            .distinctBy { it.id },                        // first occurrence wins (groups-then-top)
    )
}

/**
 * Numbers come back as their literal text, e.g. 42 gives "42". Arrays, objects and JSON null give
 * null.
 */
private fun JsonObject.text(key: String): String? = (this[key] as? JsonPrimitive)?.contentOrNull

/**
 * Join [path] onto [base] with exactly one `/` at the seam, whether or not [base] ends in one.
 */
internal fun joinPath(base: String, path: String): String =
    base.trimEnd('/') + "/" + path.trimStart('/')

private fun JsonObject.walk(
    groups: MutableList<BackofficeRoomGroup>,
    rooms: MutableList<BackofficeMatrixRoom>,
    parentId: String?,
    depth: Int,
) {
    // Without an id the whole subtree is dropped, including its rooms and children.
    val id = text("id") ?: return // a group without an id is skipped
    // An explicit non-blank parentId overrides the structural parent.
    groups += BackofficeRoomGroup(
            id = id,
            name = text("name") ?: id,
            parentId = text("parentId")?.takeIf { it.isNotBlank() } ?: parentId,
            sortKey = text("sortKey") ?: text("name") ?: id,
            depth = depth,
        ).withGroupExtras(this)
    // Rooms are gathered before children, so in the de-duplication a parent's copy of a room
    // outranks a descendant's.
    this["rooms"]?.collectRooms(rooms, defaultGroupId = id)
    (this["children"] ?: this["groups"])?.let { kids ->
        (kids as? JsonArray)?.forEach { (it as? JsonObject)?.walk(groups, rooms, parentId = id, depth = depth + 1) }
    }
}

private fun JsonElement.collectRooms(
    rooms: MutableList<BackofficeMatrixRoom>,
    defaultGroupId: String?,
) {
    (this as? JsonArray)?.forEach { element ->
        val obj = element as? JsonObject ?: return@forEach
        val room = obj.toBackofficeMatrixRoomOrNull() ?: return@forEach
        // A room's own groupId wins. The enclosing group's id only fills a null.
        rooms += if (room.groupId == null && defaultGroupId != null) room.copy(groupId = defaultGroupId) else room
    }
}
