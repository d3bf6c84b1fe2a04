/*
 * Sends the Catalog's room, group, topic, favorite, notification opt-out and member operations to
 * the backoffice as JSON over Ktor, and turns the answers into domain models. Each public method
 * builds an array of path segments, an optional query map and an optional JSON object body, and
 * hands them to the private call helper. That helper resolves the base URL again on every request,
 * prefixes api/protected/v1, sends the request, and either throws the parsed error or returns the
 * parsed JSON. Methods that return a room pass that JSON through roomOf. The class keeps no state
 * of its own beyond the client, the config and the JSON settings, so calls can run in any order.
 */
package com.norravan.softphone.core_data.repository

import com.norravan.softphone.core.model.matrix.BackofficeCreateRoomRequest
import com.norravan.softphone.core.model.matrix.BackofficeCreatedRoom
import com.norravan.softphone.core.model.matrix.BackofficeFieldPatch
import com.norravan.softphone.core.model.matrix.BackofficeMatrixRoom
import com.norravan.softphone.core.model.matrix.BackofficeMemberStatus
import com.norravan.softphone.core.model.matrix.BackofficeRoomMember
import com.norravan.softphone.core.model.matrix.BackofficeRoomPatch
import com.norravan.softphone.core.model.matrix.BackofficeRoomPermissions
import com.norravan.softphone.core.model.matrix.BackofficeThreadMovePreview
import com.norravan.softphone.core.model.matrix.BackofficeTopicPlacePreview
import com.norravan.softphone.core.model.matrix.BackofficeTranscriptionProvider
import com.norravan.softphone.core.model.matrix.wireSecret
import com.norravan.softphone.core.model.matrix.wireType
import com.norravan.softphone.core.model.matrix.resolveBackOfficeTabs
import com.norravan.softphone.core.repository.BackofficeCatalogManageRepository
import com.norravan.softphone.core.service.remoteConfig.RemoteConfig
import com.norravan.softphone.core.utils.DiagLog
import io.ktor.client.HttpClient
import io.ktor.client.request.prepareRequest
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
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
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Implementación del CRUD del Catálogo contra el backoffice protegido
 * (`${matrixEndpoint.baseUrl}/api/protected/v1/...`).
 *
 * La URL base del backoffice se resuelve desde la configuración remota. Las respuestas HTTP
 * no exitosas se lanzan como [BackofficeCatalogApiException].
 */
public class BackofficeCatalogManageRepositoryImpl(
    private val client: HttpClient,
    private val remoteConfig: RemoteConfig,
) : BackofficeCatalogManageRepository {

    /**
     * One instance both encodes request bodies and parses responses. ignoreUnknownKeys lets
     * answers carry fields the parsers never read, and isLenient accepts non-strict JSON such as
     * unquoted strings, so fewer answers fall through to the empty-object fallback in call.
     */
    private val json = Json { ignoreUnknownKeys = true; explicitNulls = false; isLenient = true }

    override suspend fun getPermissions(): BackofficeRoomPermissions =
        parseCatalogPermissions(call(HttpMethod.Get, arrayOf("rooms", "permissions")))

    override suspend fun addFavorite(catalogRoomId: String) {
        // The favorite is toggled as a resource: PUT creates it and DELETE in removeFavorite
        // removes it. The empty object makes the request carry {} with a JSON content type, and
        // any answer is ignored unless it is an error.
        call(HttpMethod.Put, arrayOf("rooms", catalogRoomId, "favorite"), body = buildJsonObject { })
    }

    override suspend fun removeFavorite(catalogRoomId: String) {
        call(HttpMethod.Delete, arrayOf("rooms", catalogRoomId, "favorite"))
    }

    override suspend fun setNotificationOptOut(catalogRoomId: String, optOut: Boolean) {
        // The opt-out resource for the current user ("me") is created by PUT when opting out and
        // deleted when opting back in, so the same path serves both directions.
        if (optOut) {
            call(
                HttpMethod.Put,
                arrayOf("rooms", catalogRoomId, "notification-optouts", "me"),
                body = buildJsonObject { },
            )
        } else {
            call(HttpMethod.Delete, arrayOf("rooms", catalogRoomId, "notification-optouts", "me"))
        }
    }

    override suspend fun moveFavorite(catalogRoomId: String, afterId: String?) {
        val body = buildJsonObject {
            // afterId is always present in the body, and a null is written as an explicit JSON
            // null rather than leaving the key out.
            put("afterId", if (afterId == null) JsonNull else JsonPrimitive(afterId))
        }
        call(HttpMethod.Post, arrayOf("rooms", catalogRoomId, "favorite", "move"), body = body)
    }

    override suspend fun moveRoom(catalogRoomId: String, groupId: String?, afterId: String?) {
        val body = buildJsonObject {
            // Both keys are always sent on this PATCH, so a null groupId goes out as an explicit
            // null. updateRoom uses the same endpoint but sends groupId only when the patch says
            // Set.
            put("groupId", if (groupId == null) JsonNull else JsonPrimitive(groupId))
            put("afterId", if (afterId == null) JsonNull else JsonPrimitive(afterId))
        }
        call(HttpMethod.Patch, arrayOf("rooms", catalogRoomId), body = body)
    }

    override suspend fun moveSharedRoom(
        catalogRoomId: String,
        fromGroupId: String,
        toGroupId: String,
        afterId: String?,
    ) {
        val body = buildJsonObject {
            // The target group is non-null and written directly, while the source group is
            // identified by the path rather than the body.
            put("groupId", toGroupId)
            put("afterId", if (afterId == null) JsonNull else JsonPrimitive(afterId))
        }
        call(
            HttpMethod.Post,
            arrayOf("room-groups", fromGroupId, "rooms", catalogRoomId, "move"),
            body = body,
        )
    }

    override suspend fun moveRoomGroup(groupId: String, parentId: String?, afterId: String?) {
        val body = buildJsonObject {
            // Like moveRoom, both keys are always sent, with nulls written as explicit JSON nulls.
            put("parentId", if (parentId == null) JsonNull else JsonPrimitive(parentId))
            put("afterId", if (afterId == null) JsonNull else JsonPrimitive(afterId))
        }
        call(HttpMethod.Post, arrayOf("room-groups", groupId, "move"), body = body)
    }

    override suspend fun archiveRoom(catalogRoomId: String, withThreads: Boolean) {
        // With withThreads true the URL ends in archive?withThreads=true. With false no parameter
        // is added at all, rather than withThreads=false.
        call(
            HttpMethod.Post,
            arrayOf("rooms", catalogRoomId, "archive"),
            query = if (withThreads) mapOf("withThreads" to "true") else emptyMap(),
        )
    }

    /**
     * Throws when the response cannot be turned into a room.
     */
    override suspend fun restoreRoom(catalogRoomId: String): BackofficeMatrixRoom =
        roomOf(call(HttpMethod.Post, arrayOf("rooms", catalogRoomId, "restore")))

    override suspend fun purgeRoom(catalogRoomId: String) {
        // DELETE on the room path itself, as opposed to the archive and restore endpoints under
        // rooms/{id}.
        call(HttpMethod.Delete, arrayOf("rooms", catalogRoomId))
    }

    /**
     * Fails with IllegalStateException when the creation outcome holds no room, even though the
     * request itself succeeded.
     */
    override suspend fun createRoom(request: BackofficeCreateRoomRequest): BackofficeMatrixRoom =
        createRoomWithOutcome(request).room ?: error("backoffice: the created room is not in the answer")

    /**
     * createRoom keeps only the room and drops the rest of the outcome.
     */
    override suspend fun createRoomWithOutcome(request: BackofficeCreateRoomRequest): BackofficeCreatedRoom =
        parseCreatedRoom(
            call(HttpMethod.Post, arrayOf("rooms"), body = backofficeCreateRoomBody(request)),
        )

    /**
     * Plain GET whose answer is handed entirely to parseTranscriptionProviders.
     */
    override suspend fun getTranscriptionProviders(): List<BackofficeTranscriptionProvider> =
        parseTranscriptionProviders(
            call(HttpMethod.Get, arrayOf("conference", "transcription-providers")),
        )

    override suspend fun updateRoom(
        catalogRoomId: String,
        patch: BackofficeRoomPatch,
    ): BackofficeMatrixRoom {
        // Only the fields the patch carries are written. A null name or description leaves its key
        // out, so these two cannot be cleared through this method.
        val body = buildJsonObject {
            patch.name?.let { put("name", it) }
            patch.description?.let { put("description", it) }
            // Unset omits the key, Set(null) sends "icon": null and Set(v) sends v. This lets the
            // caller tell "leave as is" apart from "clear".
            when (val icon = patch.icon) {
                is BackofficeFieldPatch.Set -> put(
                    "icon",
                    if (icon.value == null) JsonNull else JsonPrimitive(icon.value),
                )
                BackofficeFieldPatch.Unset -> Unit
            }
            // A mode always writes type and secret together, both derived from the same value
            // through wireType and wireSecret.
            patch.mode?.let {
                put("type", it.wireType)
                put("secret", it.wireSecret)
            }
            // Same three-way rule as icon. For example, Set(null) produces {"groupId":null}, while
            // Unset produces no groupId key.
            when (val groupId = patch.groupId) {
                is BackofficeFieldPatch.Set -> put(
                    "groupId",
                    if (groupId.value == null) JsonNull else JsonPrimitive(groupId.value),
                )
                BackofficeFieldPatch.Unset -> Unit
            }
        }
        return roomOf(call(HttpMethod.Patch, arrayOf("rooms", catalogRoomId), body = body))
    }

    override suspend fun createTopic(
        parentCatalogRoomId: String,
        name: String,
        description: String?,
    ): BackofficeMatrixRoom {
        val body = buildJsonObject {
            put("name", name)
            // A null or blank description such as "  " leaves the key out. A non-blank one is sent
            // exactly as given, including any surrounding spaces.
            val trimmed = description?.takeIf { !it.isBlank() }
            if (trimmed != null) put("description", trimmed)
        }
        return roomOf(
            call(HttpMethod.Post, arrayOf("rooms", parentCatalogRoomId, "threads"), body = body),
        )
    }

    /**
     * The target goes in the roomId query parameter of rooms/{topicId}/parent/preview. moveTopic
     * sends the same target in a PUT body to rooms/{topicId}/parent, and nothing here requires the
     * preview to run first.
     */
    override suspend fun previewTopicMove(
        topicId: String,
        targetRoomId: String,
    ): BackofficeThreadMovePreview =
        parseThreadMovePreview(
            call(
                HttpMethod.Get,
                arrayOf("rooms", topicId, "parent", "preview"),
                query = mapOf("roomId" to targetRoomId),
            ),
        )

    override suspend fun moveTopic(
        topicId: String,
        targetRoomId: String,
    ): BackofficeMatrixRoom =
        roomOf(
            call(
                HttpMethod.Put,
                arrayOf("rooms", topicId, "parent"),
                body = buildJsonObject { put("roomId", targetRoomId) },
            ),
        )

    /**
     * Unlike previewTopicMove, the path starts at the target room and names the topic under it.
     * addTopicToRoom uses the same path without /preview.
     */
    override suspend fun previewTopicPlace(
        topicId: String,
        targetRoomId: String,
    ): BackofficeTopicPlacePreview =
        parseTopicPlacePreview(
            call(HttpMethod.Get, arrayOf("rooms", targetRoomId, "topics", topicId, "preview")),
        )

    override suspend fun addTopicToRoom(
        topicId: String,
        targetRoomId: String,
    ): BackofficeMatrixRoom =
        roomOf(
            call(
                HttpMethod.Put,
                arrayOf("rooms", targetRoomId, "topics", topicId),
                body = buildJsonObject { },
            ),
        )

    /**
     * The parameters come as topicId, roomId, but the path puts the room first:
     * rooms/{roomId}/topics/{topicId}.
     */
    override suspend fun removeTopicFromRoom(topicId: String, roomId: String) {
        call(HttpMethod.Delete, arrayOf("rooms", roomId, "topics", topicId))
    }

    override suspend fun getMembers(
        catalogRoomId: String,
        status: BackofficeMemberStatus,
    ): List<BackofficeRoomMember> {
        // Only PENDING maps to "pending"; every other status is sent as "active".
        val statusValue = if (status == BackofficeMemberStatus.PENDING) "pending" else "active"
        return parseCatalogMembers(
            call(HttpMethod.Get, arrayOf("rooms", catalogRoomId, "members"), query = mapOf("status" to statusValue)),
        )
    }

    override suspend fun addMembers(catalogRoomId: String, localparts: List<String>) {
        val body = buildJsonObject {
            // Localparts are sent as a JSON string array in the given order. An empty list sends
            // [].
            put("localparts", JsonArray(localparts.map { JsonPrimitive(it) }))
        }
        call(HttpMethod.Post, arrayOf("rooms", catalogRoomId, "members"), body = body)
    }

    override suspend fun removeMember(catalogRoomId: String, localpart: String) {
        // The localpart becomes a path segment, so the URL builder encodes it like any other
        // segment.
        call(HttpMethod.Delete, arrayOf("rooms", catalogRoomId, "members", localpart))
    }

    override suspend fun decideRequest(catalogRoomId: String, localpart: String, approve: Boolean) {
        // Approval and rejection share one path prefix and differ only in the final segment,
        // approve or reject.
        call(
            HttpMethod.Post,
            arrayOf("rooms", catalogRoomId, "requests", localpart, if (approve) "approve" else "reject"),
            body = buildJsonObject { },
        )
    }

    /** Extrae el room de la respuesta; null si no es un objeto convertible. */
    private fun roomOf(payload: JsonElement): BackofficeMatrixRoom =
        (catalogUnwrap(payload) as? JsonObject)?.toBackofficeMatrixRoomOrNull()
            ?: error("backoffice: the answer holds no room")

    /**
     * Ejecuta una llamada al backoffice y devuelve el JSON de la respuesta. Los cuerpos vacíos
     * o no parseables se tratan como `{}`; las respuestas no exitosas lanzan el error parseado.
     */
    private suspend fun call(
        method: HttpMethod,
        segments: Array<String>,
        query: Map<String, String> = emptyMap(),
        body: JsonObject? = null,
    ): JsonElement {
        // Because the base URL is resolved on every call, a config change applies to the next
        // request. A missing endpoint throws before anything is sent.
        val baseUrl = backofficeBaseUrl()
        val requestUrl = URLBuilder().apply {
            takeFrom(baseUrl)
            // The segments are appended after any path the base URL already has. With encodeSlash
            // = false, a segment containing "/" is split into several segments instead of being
            // escaped.
            appendPathSegments("api", "protected", "v1", *segments, encodeSlash = false)
            // Query values are added through the builder's parameters, so they are URL-encoded
            // when the string is built.
            for ((name, value) in query) parameters.append(name, value)
        }.buildString()

        val response = client.prepareRequest {
            url(requestUrl)
            this.method = method
            // Accept is sent on every request, while Content-Type and a body are set only when a
            // body is given. GET and DELETE calls without a body therefore send neither.
            headers.append(HttpHeaders.Accept, ContentType.Application.Json.toString())
            if (body != null) {
                contentType(ContentType.Application.Json)
                // The body is encoded to a string here with the class's Json instance and sent as
                // text under the JSON content type set just above.
                setBody(json.encodeToString(JsonObject.serializer(), body))
            }
        }.execute()
        // The text is read before the status check so that an error answer's body can be passed to
        // parseCatalogApiError.
        val text = response.bodyAsText()
        if (!response.status.isSuccess()) {
            val error = parseCatalogApiError(response.status.value, text)
            // The log line carries the method, the HTTP status and the parsed error code, but not
            // the response body.
            DiagLog.e("Backoffice", "catalog ${method.value} HTTP ${response.status.value} code=${error.errorCode}")
            throw error
        }
        // An empty answer, such as a 204, becomes an empty object, so methods that ignore the
        // result still return normally.
        if (text.isBlank()) return JsonObject(emptyMap())
        // Any parse failure is swallowed and replaced by an empty object, so a malformed
        // successful answer fails only later, in whichever parser reads it.
        return runCatching { json.parseToJsonElement(text) }.getOrDefault(JsonObject(emptyMap()))
    }

    private fun backofficeBaseUrl(): String {
        // Resolves the tabs from the current remote config, and only the matrix endpoint of the
        // result is used.
        val tabs = resolveBackOfficeTabs(
            false,
            remoteConfig.getConfig(),
            false,
        )
        // Throws IllegalArgumentException with this message when the config yields no matrix
        // endpoint, which stops every catalog call before any request is made.
        return requireNotNull(tabs.matrixEndpoint) { "Matrix no está habilitado para esta marca" }.baseUrl
    }
}
